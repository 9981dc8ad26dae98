/*
 * Sets the ScoreDialog's shown flag only when its show animation ends; the start and repeat events
 * are ignored.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.animation.Animation;

final class ScoreShowListener implements
        Animation.AnimationListener {

    final ScoreDialog owner;

    ScoreShowListener(ScoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        owner.shown = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
