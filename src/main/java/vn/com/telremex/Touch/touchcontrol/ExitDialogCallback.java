/*
 * Handles the exit confirmation. Confirming disconnects and releases resources through the
 * application object, finishes the activity and dismisses the dialog. Dismissing only closes the
 * dialog.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ConfirmDismissCallback;
import vn.com.telremex.application.MyApplication;

// Callback dialog kết thúc ứng dụng
final class ExitDialogCallback implements ConfirmDismissCallback {
final TouchMainActivity activity;

	ExitDialogCallback(TouchMainActivity activity) {
	  this.activity = activity;
	}

	@Override
	public final void onConfirm() {
	  ((MyApplication)((TouchMainActivity)activity).getApplication()).disconnect();
	  ((MyApplication)((TouchMainActivity)activity).getApplication()).releaseResources();
	  activity.finish();
	  activity.exitDialog.dismiss();
	}

	@Override
	public final void onDismiss() {
	  activity.exitDialog.dismiss();
	}
}
