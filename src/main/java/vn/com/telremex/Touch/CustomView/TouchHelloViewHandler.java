package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that advances TouchHelloView by one animation frame and redraws it for each message
 * received.
 */
final class TouchHelloViewHandler extends Handler
{
  final TouchHelloView owner;

  TouchHelloViewHandler(TouchHelloView o)
  {
    this.owner = o;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    this.owner.nextFrame();
    this.owner.invalidate();
  }
}
