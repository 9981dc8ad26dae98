/*
 * Cancels a lyric download on tap: clears the loading flag, records the action time, lets the
 * screen turn off, cancels and drops the downloader, and dismisses the progress dialog.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.TapCallback;
import vn.com.telremex.application.MyApplication;

final class CancelDownloadListener implements TapCallback {
	final TouchMainActivity activity;

	CancelDownloadListener(TouchMainActivity el) {
		activity = el;
	}

	public void onTap() {
		this.activity.isLoadingLyric = false;
		MyApplication.lastActionTime = System.currentTimeMillis();
		TouchMainActivity.doSetKeepScreenOn(this.activity, false);
		if (this.activity.lyricHelper != null) {
			this.activity.lyricHelper.cancel(true);
			this.activity.lyricHelper = null;
		}
		this.activity.progressDialog.dismiss();
	}
}
