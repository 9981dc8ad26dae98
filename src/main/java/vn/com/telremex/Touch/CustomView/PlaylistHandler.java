package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that redraws TouchMyGroupPlaylist for every message received, whatever the message
 * holds.
 */
final class PlaylistHandler extends Handler
{
  final TouchMyGroupPlaylist owner;

  PlaylistHandler(TouchMyGroupPlaylist o)
  {
    this.owner = o;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    this.owner.invalidate();
  }
}
