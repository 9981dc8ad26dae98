package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.BlockCommand.MessageDialogCallback;

/**
 * Callback that ShowWaitDialogRunnable installs. It sets the activity's blockCommandDialog back to
 * null when that dialog is confirmed or hidden.
 */
final class ShowWaitDialogCallback implements MessageDialogCallback {
	final ShowWaitDialogRunnable owner;
	ShowWaitDialogCallback(ShowWaitDialogRunnable owner) {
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
