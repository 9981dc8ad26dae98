/*
 * Dims mainLayout2 to half opacity as soon as a dialog is shown. A zero-length alpha animation
 * with fillAfter holds that state until a dismiss listener restores it.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

// Listener khi hiển thị dialog: làm mờ giao diện chính
final class ShowFadeListener implements DialogInterface.OnShowListener {
  final TouchMainActivity activity;

  ShowFadeListener(TouchMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onShow(DialogInterface dialog)
  {
    AlphaAnimation animation = new AlphaAnimation(1.0F, 0.5F);
    animation.setDuration(0L);
    animation.setFillAfter(true);
    activity.mainLayout2.startAnimation(animation);
  }
}
