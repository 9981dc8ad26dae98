/*
 * Marks the volume dialog holder as entered when its entry animation ends, so a later dismiss goes
 * through; its start and repeat callbacks do nothing.
 */
package vn.com.telremex.Dialog.BlockVolumn;

import android.view.animation.Animation;

public final class EnterAnimationListener implements Animation.AnimationListener {
	final VolumnDialogHolder holder;

	public EnterAnimationListener(VolumnDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Enables dismiss. A dismiss during entry is dropped, not queued.
		this.holder.entered = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
