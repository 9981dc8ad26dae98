package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

/**
 * Timer tick that only posts a message to TouchHelloView's refreshHandler, leaving frame changes
 * to that handler.
 */
final class TouchHelloViewTimerTask extends TimerTask
{
  final TouchHelloView owner;

  TouchHelloViewTimerTask(TouchHelloView o)
  {
    this.owner = o;
  }

  @Override
  public final void run()
  {
    this.owner.refreshHandler.sendEmptyMessage(0);
  }
}
