/*
 * Closes the download dialog on tap: it clears isReady, dismisses progressDialog and calls
 * showVideoUpdate with 1, leaving cached files alone.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.TapCallback;

// Callback đóng dialog tải xuống
final class CloseDialogCallback implements TapCallback {
final TouchMainActivity activity;

	CloseDialogCallback(TouchMainActivity activity) {
	  this.activity = activity;
	}

	@Override
	public final void onTap() {
	  activity.isReady = false;
	  activity.progressDialog.dismiss();
	  activity.showVideoUpdate(1);
	}
}
