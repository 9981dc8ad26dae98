/*
 * When a BlockDialog's hide animation ends, notifies closeListener.onHide and then removes
 * dialogView from its parent.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.ViewManager;
import android.view.animation.Animation;

final class PopupHideListener implements
        Animation.AnimationListener {

    final BlockDialog owner;

    PopupHideListener(BlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animaton) {
        if (owner.closeListener != null) {
            owner.closeListener.onHide();
        }

        // Removal needs both dialogView and window to be set. Clearing dialogView afterwards makes
        // a later run of this listener skip the removal.
        if (owner.dialogView != null && owner.window != null) {
            ((ViewManager) owner.dialogView.getParent()).removeView(owner.dialogView);
            owner.dialogView = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
