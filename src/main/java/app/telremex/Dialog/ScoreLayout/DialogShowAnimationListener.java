/*
 * When the show animation ends, this calls onShown, then scheduleAutoDismiss, and only then marks
 * the BaseDialog as shown; the other two callbacks do nothing.
 */
package app.telremex.Dialog.ScoreLayout;

import android.view.animation.Animation;

final class DialogShowAnimationListener implements Animation.AnimationListener {
	final BaseDialog dialog;
	
	DialogShowAnimationListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationEnd(Animation animation) {
		dialog.onShown();
		dialog.scheduleAutoDismiss();
		dialog.shown = true;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
