/*
 * Marks the DialogControl as shown once its show animation ends. Until then DialogControl.hide()
 * returns without acting, so hide requests during fade-in are ignored.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.animation.Animation;

final class DialogControlShowListener implements
		Animation.AnimationListener {

	final DialogControl owner;

	DialogControlShowListener(DialogControl owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		owner.shown = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
