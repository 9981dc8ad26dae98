/*
 * Back-button handler that starts the dialog's fade-out, but only after the fade-in has ended and
 * while the view and window are both present.
 */
package vn.com.telremex.SettingAll;

final class BackPressListener implements BackCallback {
	final SettingAllDialog dialog;

	BackPressListener(SettingAllDialog instance) {
		dialog = instance;
	}

	@Override
	public final void onBack() {
		if (dialog.animationDone) {
			if (dialog.dialogView != null && dialog.window != null) {
				dialog.dialogView.startAnimation(dialog.fadeOutAnimation);
			}
		}
	}
}
