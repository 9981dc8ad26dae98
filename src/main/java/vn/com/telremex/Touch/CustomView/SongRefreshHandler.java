package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that redraws TouchMyGroupSong for every message received, ignoring the message content.
 */
final class SongRefreshHandler extends Handler
{
  final TouchMyGroupSong owner;

  SongRefreshHandler(TouchMyGroupSong o)
  {
    this.owner = o;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    this.owner.invalidate();
  }
}
