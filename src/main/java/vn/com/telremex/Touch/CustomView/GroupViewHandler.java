/*
 * Handler that redraws TouchMyGroupView on its own thread for every message, so timer threads can
 * request a redraw.
 */
package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

final class GroupViewHandler extends Handler
{
  final TouchMyGroupView owner;

  GroupViewHandler(TouchMyGroupView o)
  {
    this.owner = o;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    this.owner.invalidate();
  }
}
