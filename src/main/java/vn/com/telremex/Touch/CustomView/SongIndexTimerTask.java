package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

/**
 * Timer tick cycling TouchMyGroupSong's blinkFrame through 0 to 3 and posting a redraw through
 * blinkHandler.
 */
final class SongIndexTimerTask extends TimerTask
{
  final TouchMyGroupSong owner;

  SongIndexTimerTask(TouchMyGroupSong o)
  {
    this.owner = o;
  }

  @Override
  public final void run()
  {
    this.owner.blinkFrame = this.owner.blinkFrame + 1;
    if (this.owner.blinkFrame > 3)
      this.owner.blinkFrame = 0;
    this.owner.blinkHandler.sendEmptyMessage(0);
  }
}
