/*
 * Restores mainLayout2 to full opacity when a dialog closes. It reverses the 0.5 alpha set by
 * ShowFadeListener with an instant animation held by fillAfter, and changes nothing else.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

// Listener khi đóng dialog không có hoạt động gì khác
final class DismissFadeSimpleListener implements DialogInterface.OnDismissListener {
final TouchMainActivity activity;
    DismissFadeSimpleListener(TouchMainActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
      AlphaAnimation animation = new AlphaAnimation(0.5F, 1.0F);
      animation.setDuration(0L);
      animation.setFillAfter(true);
      activity.mainLayout2.startAnimation(animation);
    }
}
