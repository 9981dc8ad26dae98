/*
 * Marks a ScorePercentDialog as shown once the animation it listens to has ended; start and repeat
 * events are ignored, so shown is set only at the end.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.animation.Animation;

final class FadeInEndListener implements Animation.AnimationListener {

    final ScorePercentDialog panel;

    FadeInEndListener(ScorePercentDialog dialog) {
        panel = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.shown = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
