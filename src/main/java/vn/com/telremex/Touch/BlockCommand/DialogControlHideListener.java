/*
 * Runs when a DialogControl's fade-out ends: it notifies onHidden and then detaches the view from
 * its parent.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.view.ViewManager;
import android.view.animation.Animation;

final class DialogControlHideListener implements
		Animation.AnimationListener {

	final DialogControl owner;

	DialogControlHideListener(DialogControl owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animaton) {
		if (owner.callback != null) {
			owner.callback.onHidden();
		}

		// The cast works because the parent is a ViewGroup, which implements ViewManager, and
		// nulling view afterwards records that nothing is attached any more.
		if (owner.view != null && owner.window != null) {
			((ViewManager) owner.view.getParent())
					.removeView(owner.view);
			owner.view = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
