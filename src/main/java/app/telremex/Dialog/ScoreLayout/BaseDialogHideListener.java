/*
 * When the hide animation ends, this detaches the BaseDialog2 through removeFromWindow, which runs
 * onHide, notifies any dismiss listener and removes the view.
 */
package app.telremex.Dialog.ScoreLayout;

import android.view.animation.Animation;

final class BaseDialogHideListener implements Animation.AnimationListener {
	final BaseDialog2 dialog;
	
	BaseDialogHideListener(BaseDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationEnd(Animation animation) {
		dialog.removeFromWindow();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
