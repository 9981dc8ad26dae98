/*
 * Ends a BaseDialog2's show sequence: it runs onShow, cancels and clears any pending timer, then
 * sets shown, which DialogHandler2 requires before it will start the hide animation.
 */
package app.telremex.Dialog.ScoreLayout;

import android.view.animation.Animation;

final class BaseDialogShowListener implements Animation.AnimationListener {
	final BaseDialog2 dialog;
	
	BaseDialogShowListener(BaseDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationEnd(Animation animation) {
		dialog.onShow();
		
		if(dialog.timer != null) {
			dialog.timer.cancel();
			dialog.timer = null;
		}
		dialog.shown = true;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
