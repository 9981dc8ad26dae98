/*
 * Animation listener that reacts only to the end of an animation, setting its BlockCommand's shown
 * flag to true; start and repeat events are ignored.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final BlockCommand owner;

    AnimationEndListener(BlockCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.shown = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
