package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread handler run after a favourite toggle: it redraws TouchMyGroupSong, reports the new
 * state and song to listener if one is set, then calls finishToggle.
 */
final class SongHandler extends Handler
{
  final TouchMyGroupSong owner;

  SongHandler(TouchMyGroupSong o)
  {
    this.owner = o;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    this.owner.invalidate();
    if (this.owner.listener != null)
      this.owner.listener.onSelection(this.owner.isFavourite, this.owner.song);
    this.owner.finishToggle();
  }
}
