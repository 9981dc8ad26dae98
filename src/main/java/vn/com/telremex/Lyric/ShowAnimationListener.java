/*
 * Sets the panel's animationReady flag when the show animation ends. The overlay replay in the
 * click and ready handlers checks this flag, so it cannot start earlier.
 */
package vn.com.telremex.Lyric;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final LyricPanel owner;

    ShowAnimationListener(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.animationReady = true;
    }
}
