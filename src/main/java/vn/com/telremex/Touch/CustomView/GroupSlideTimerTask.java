/*
 * Timer tick advancing TouchMyGroupView's slideFrame through 0 to 4, wrapping back to 0, then
 * posting a redraw.
 */
package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

final class GroupSlideTimerTask extends TimerTask
{
  final TouchMyGroupView owner;

  GroupSlideTimerTask(TouchMyGroupView o)
  {
    this.owner = o;
  }

  @Override
  public final void run()
  {
    this.owner.slideFrame = this.owner.slideFrame + 1;
    if (this.owner.slideFrame > 4)
      this.owner.slideFrame = 0;
    this.owner.refreshHandler.sendEmptyMessage(0);
  }
}
