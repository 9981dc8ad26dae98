/*
 * Dialog callback that clears the activity's blockCommandDialog field both when the dialog is
 * confirmed and when it is hidden.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.BlockCommand.MessageDialogCallback;

final class ClearBlockCallbackA implements MessageDialogCallback {
	final TouchMainActivity activity;
	ClearBlockCallbackA(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onOk() {
		activity.blockCommandDialog = null;
	}
	@Override
	public void onHidden() {
		activity.blockCommandDialog = null;
	}
}
