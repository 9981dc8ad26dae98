package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.BlockCommand.MessageDialogCallback;

/**
 * Callback that ShowWaitDialogRunnableB installs. It sets the activity's blockCommandDialog back
 * to null when that dialog is confirmed or hidden.
 */
final class ShowWaitDialogCallbackB implements MessageDialogCallback {
	final ShowWaitDialogRunnableB owner;
	ShowWaitDialogCallbackB(ShowWaitDialogRunnableB owner) {
		this.owner = owner;
	}
	@Override
	public void onOk() {
		owner.activity.blockCommandDialog = null;
	}
	@Override
	public void onHidden() {
		owner.activity.blockCommandDialog = null;
	}
}
