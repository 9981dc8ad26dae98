/*
 * Passes only the end of an animation on, to the presenter's onHideEnd. Start and repeat events
 * are ignored, so the presenter hears nothing until the animation completes.
 */
package vn.com.telremex.Touch.Hi_W;

import android.view.animation.Animation;

/** Notifies the presenter when the animation ends */
final class HideAnimationListener implements Animation.AnimationListener {
    final HiWPresenter presenter;

    HideAnimationListener(HiWPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.presenter.onHideEnd();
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
