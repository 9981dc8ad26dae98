/*
 * Dismiss listener that puts mainLayout2 back to full opacity: a zero-length AlphaAnimation from
 * 0.3 to 1.0 with fillAfter set jumps to the end value and keeps it after the animation finishes.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.content.DialogInterface;
import android.view.animation.AlphaAnimation;

final class DismissFadeListener2 implements DialogInterface.OnDismissListener
{
    final TouchMainActivity activity;
    
    DismissFadeListener2(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        final AlphaAnimation startAnimation = new AlphaAnimation(0.3f, 1.0f);
        startAnimation.setDuration(0L);
        startAnimation.setFillAfter(true);
        this.activity.mainLayout2.startAnimation(startAnimation);
    }
}
