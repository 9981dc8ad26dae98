/*
 * Finishes a MessageDialog's fade-out: it reports onHidden and then removes the view from its
 * parent.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.ViewManager;
import android.view.animation.Animation;

final class MessageDialogHideListener implements
        Animation.AnimationListener {

    final MessageDialog owner;

    MessageDialogHideListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animaton) {
        if (owner.callback != null) {
            owner.callback.onHidden();
        }

        // The parent is a ViewGroup, which implements ViewManager. Nulling view is what lets the
        // next showMessage() inflate a fresh message.
        if (owner.view != null && owner.window != null) {
            ((ViewManager) owner.view.getParent())
                    .removeView(owner.view);
            owner.view = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
