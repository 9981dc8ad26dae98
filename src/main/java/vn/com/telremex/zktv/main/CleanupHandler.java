package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.os.Message;

import vn.com.telremex.application.MyApplication;

/**
 * Handler that processes cleanup task results on the UI thread.
 */
final class CleanupHandler extends Handler {
	final VideoCleanupTask task;

	CleanupHandler(VideoCleanupTask theReport) {
		super();
		this.task = theReport;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		task.parent.activity.videoCheckRunning = false;
		MyApplication.lastVideoCheckTime = System.currentTimeMillis();
		if (msg.what == 0) {
			// Clear cache and dismiss the loading dialog
			task.parent.activity.clearVideoCache();
			if (task.parent.activity.dialogLoading != null) {
				task.parent.activity.dialogLoading.dismiss();
			}
		} else {
			task.parent.activity.clearVideoCache();
		}
	}
}
