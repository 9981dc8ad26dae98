/*
 * At the end of a CommandPopup's hide animation, notifies its listener's onHidden and then
 * detaches the popup view from its parent.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.ViewManager;
import android.view.animation.Animation;

final class NoticeHideListener implements
        Animation.AnimationListener {

    final CommandPopup owner;

    NoticeHideListener(CommandPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animaton) {
        if (owner.listener != null) {
            owner.listener.onHidden();
        }

        // Removal needs both view and window to be set. Nulling view afterwards makes any later
        // run of this listener skip the removal.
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
