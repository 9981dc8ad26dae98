/*
 * Finishes dismissal when the fade-out ends: the dialog's root view is detached from its parent,
 * dialogView is cleared, and the owner is told through onDismissed.
 */
package vn.com.telremex.SettingAll;

import android.view.ViewManager;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
	final SettingAllDialog dialog;

	FadeOutListener(SettingAllDialog instance) {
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
		if (dialog.dialogView != null && dialog.window != null) {
			((ViewManager) dialog.dialogView.getParent())
					.removeView(dialog.dialogView);
			// Clearing this lets a later show() call rebuild and re-add the dialog instead of
			// returning early.
			dialog.dialogView = null;
			if (dialog.callback != null) {
				dialog.callback.onDismissed();
			}
		}
	}
}
