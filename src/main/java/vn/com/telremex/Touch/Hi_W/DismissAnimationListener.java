/*
 * When the dismiss animation ends, tells the popup's exit listener first and then detaches the
 * popup view from its parent. Start and repeat events do nothing.
 */
package vn.com.telremex.Touch.Hi_W;

import android.view.ViewManager;
import android.view.animation.Animation;

/** Runs at the end of the dismiss animation: notifies the listener and removes the popup view */
final class DismissAnimationListener implements Animation.AnimationListener {
    final SettingsPopup popup;

    DismissAnimationListener(SettingsPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.popup.exitListener != null) {
            this.popup.exitListener.onExit();
        }
        // Removal needs both a view and an owner. Clearing popupView afterwards means a repeated
        // end callback skips the removal, though onExit would still fire again.
        if (this.popup.popupView != null && this.popup.owner != null) {
            ((ViewManager) this.popup.popupView.getParent()).removeView(this.popup.popupView);
            this.popup.popupView = null;
        }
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
