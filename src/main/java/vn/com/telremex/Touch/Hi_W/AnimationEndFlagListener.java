/*
 * Sets the popup's animationDone flag when an animation finishes. Start and repeat events are
 * ignored, so this listener never clears the flag.
 */
package vn.com.telremex.Touch.Hi_W;

import android.view.animation.Animation;

/** Marks the popup's animation as finished */
final class AnimationEndFlagListener implements Animation.AnimationListener {
    final SettingsPopup popup;

    AnimationEndFlagListener(SettingsPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.popup.animationDone = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // No-op
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // No-op
    }
}
