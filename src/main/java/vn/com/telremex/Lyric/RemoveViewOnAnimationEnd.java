/*
 * Once an animation ends, detaches the panel's overlay view from its parent and clears both the
 * panel's overlay reference and the shared static one.
 */
package vn.com.telremex.Lyric;

import android.view.ViewManager;
import android.view.animation.Animation;

final class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
    final LyricPanel owner;

    RemoveViewOnAnimationEnd(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This runs only when both an overlay and an attached view exist. The parent is cast to
        // ViewManager so that it can remove the child.
        if (this.owner.overlayView != null && this.owner.attachedView != null) {
            ((ViewManager) this.owner.overlayView.getParent()).removeView(this.owner.overlayView);
            this.owner.overlayView = null;
            LyricPanel.sharedOverlay = null;
        }
    }
}
