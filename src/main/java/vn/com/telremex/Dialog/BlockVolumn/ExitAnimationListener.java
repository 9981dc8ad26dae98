/*
 * Ends the volume dialog when its exit animation finishes: the holder's listener hears onDismiss,
 * then the dialog view is detached from its parent and the holder's view reference cleared.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.view.ViewManager;
import android.view.animation.Animation;

public final class ExitAnimationListener implements Animation.AnimationListener {
	final VolumnDialogHolder holder;

	public ExitAnimationListener(VolumnDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The listener hears onDismiss before the view is removed.
		if (this.holder.listener != null)
			this.holder.listener.onDismiss();
		// Both view and window must be set. Clearing view means a second end event removes
		// nothing.
		if (this.holder.view != null && this.holder.window != null) {
			((ViewManager) this.holder.view.getParent()).removeView(this.holder.view);
			this.holder.view = null;
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
