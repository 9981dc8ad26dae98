package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.CustomView.TapCallback;

/**
 * Clears the running flag and the video cache and dismisses
 * the download dialog.
 */
final class ClosePopupListener implements TapCallback {
	final KTVMainActivity activity;

	ClosePopupListener(KTVMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTap() {
		this.activity.videoCheckRunning = false;
		this.activity.clearVideoCache();
		this.activity.downloadDialog.dismiss();
	}
}
