/*
 * Marks the settings dialog ready once its fade-in ends. Until then BackPressListener ignores back
 * presses, so the dialog cannot start closing partway through the fade-in.
 */
package vn.com.telremex.SettingAll;

import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
	final SettingAllDialog dialog;

	FadeInListener(SettingAllDialog instance) {
		dialog = instance;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.animationDone = true;
	}
}
