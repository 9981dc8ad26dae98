/*
 * Sets the CommandPopup's shown flag only when its show animation has ended, not when it starts;
 * the start and repeat events are ignored.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.animation.Animation;

final class NoticeShowListener implements
        Animation.AnimationListener {

    final CommandPopup owner;

    NoticeShowListener(CommandPopup owner) {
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
