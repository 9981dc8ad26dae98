/*
 * Animation listener for a BaseDialog's hide animation: when it ends, it calls removeView2 on the
 * dialog, and start and repeat events are ignored.
 */
package app.telremex.Dialog.ScoreLayout;

import android.view.animation.Animation;

final class DialogHideAnimationListener implements Animation.AnimationListener {
	final BaseDialog dialog;
	
	DialogHideAnimationListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationEnd(Animation animation) {
		dialog.removeView2();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
