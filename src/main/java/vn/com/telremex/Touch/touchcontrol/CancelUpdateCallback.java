/*
 * Handles a tap that cancels the download dialog: it clears downloadPaused, deletes cached files,
 * closes progressDialog and then calls showVideoUpdate with 1.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.TapCallback;

// Callback huỷ dialog tải xuống dữ liệu
final class CancelUpdateCallback implements TapCallback {
final TouchMainActivity activity;
CancelUpdateCallback(TouchMainActivity activity) { this.activity = activity; }

	@Override
	public final void onTap() {
	  activity.downloadPaused = false;
	  activity.deleteCachedFiles();

	  activity.progressDialog.dismiss();
	  activity.showVideoUpdate(1);
	}
}
