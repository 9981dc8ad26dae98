/*
 * Timer tick counting up TouchMyGroupView's timeoutCount and redrawing each time; once the count
 * passes 4 it cancels the timer and calls onTimeout.
 */
package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

final class GroupTimeoutTask extends TimerTask
{
  final TouchMyGroupView owner;

  GroupTimeoutTask(TouchMyGroupView o)
  {
    this.owner = o;
  }

  @Override
  public final void run()
  {
    // A count of -1 makes every tick a no-op.
    if (this.owner.timeoutCount != -1)
      if (this.owner.timeoutCount > 4)
      {
        this.owner.timeoutTimer.cancel();
        this.owner.onTimeout();
      }
      else
      {
        this.owner.timeoutCount = this.owner.timeoutCount + 1;
        this.owner.refreshHandler.sendEmptyMessage(0);
      }
  }
}
