/*
 * When a MessageDialog's fade-in ends, marks it shown and, if autoDismiss is set, arms a 3000 ms
 * timer that hides it.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.animation.Animation;

import java.util.Timer;

final class MessageDialogShowListener implements
        Animation.AnimationListener {

    final MessageDialog owner;

    MessageDialogShowListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        owner.shown = true;

        if (owner.autoDismiss) {
            // Any earlier timer is cancelled first, so only one auto-hide is ever pending from
            // here.
            if (owner.timer != null) {
                owner.timer.cancel();
                owner.timer = null;
            }

            owner.timer = new Timer();
            owner.timer.schedule(new MessageDialogHideTask(owner),
                    3000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
