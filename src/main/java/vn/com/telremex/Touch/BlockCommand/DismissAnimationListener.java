/*
 * Runs when a ScorePercentDialog's animation finishes. It tells the dialog's callback about the
 * dismissal, then detaches the dialog's view from its parent and clears the reference.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.ViewManager;
import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener {

    final ScorePercentDialog panel;

    DismissAnimationListener(ScorePercentDialog dialog) {
        panel = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ScorePercentDialog dialog = panel;
        if (dialog.callback != null) {
            dialog.callback.onDismiss();
        }
        // Both view and window must be set; because view is cleared after removal, a second end
        // event skips the removal.
        if (dialog.view != null && dialog.window != null) {
            ((ViewManager) dialog.view.getParent()).removeView(dialog.view);
            dialog.view = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
