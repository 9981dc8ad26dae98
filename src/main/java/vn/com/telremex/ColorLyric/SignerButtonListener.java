/*
 * Forwards singer-button toggles to the application. With connectionType 0 it sends command 21
 * carrying 1 or 0 for the toggle state; otherwise it sends command 20 without the state. onReset
 * does nothing.
 */
package vn.com.telremex.ColorLyric;

import vn.com.telremex.application.MyApplication;

final class SignerButtonListener implements vn.com.telremex.Touch.CustomView.SignerButtonListener {
	final VideoPlayerActivity owner;

	SignerButtonListener(VideoPlayerActivity instance) {
		owner = instance;
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void onSingerToggle(boolean status) {
		if (MyApplication.connectionType == 0) {
			((MyApplication) owner.appContext).sendCommand((byte) 21, status ? 1 : 0);
		} else {
			String str = "btnSigner : " + status;
			((MyApplication) owner.appContext).sendCommand((byte) 20);
		}
	}
}
