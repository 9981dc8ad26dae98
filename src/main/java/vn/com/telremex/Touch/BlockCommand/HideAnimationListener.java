/*
 * Finishes hiding a BlockCommand panel when its animation ends. It switches off a flag on the
 * active main screen, tells the panel's listener the panel is hidden, and removes the panel's view
 * from its parent.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.ViewManager;
import android.view.animation.Animation;

import vn.com.telremex.application.MyApplication;

final class HideAnimationListener implements Animation.AnimationListener {

    final BlockCommand panel;

    HideAnimationListener(BlockCommand blockCommand) {
        panel = blockCommand;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        BlockCommand blockCommand = panel;
        // Device type 4 clears controlsEnabled on the KTV main screen; every other type clears
        // isAutoPlay on the touch main screen.
        if (MyApplication.deviceType == 4) {
            blockCommand.ktvMain.controlsEnabled = false;
        } else {
            blockCommand.touchMain.isAutoPlay = false;
        }
        if (blockCommand.listener != null) {
            blockCommand.listener.onHidden();
        }
        // blockView is cleared after removal, so a repeated end event does not try to remove it
        // again.
        if (blockCommand.blockView != null && blockCommand.window != null) {
            ((ViewManager) blockCommand.blockView.getParent()).removeView(blockCommand.blockView);
            blockCommand.blockView = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
