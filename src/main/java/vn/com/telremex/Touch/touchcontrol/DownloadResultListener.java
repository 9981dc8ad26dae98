/*
 * Acts on the result of a lyric check; without an updatePicView on the activity the result is
 * ignored. checkTime 1 and 2 end the running task, 2 also marking it cancelled and stopping
 * loading, and 0 starts a download unless one is in progress or space is short.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Lyric.LyricCheckListener;
import vn.com.telremex.Lyric.LyricDownloader;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SortableItem;

final class DownloadResultListener implements LyricCheckListener {
	final TouchMainActivity activity;

	DownloadResultListener(TouchMainActivity el) {
		activity = el;
	}

	public void onChecked(int checkTime, int songID, final ArrayList<SortableItem> listHistory) {
		if (this.activity.updatePicView != null) {
			if (checkTime == 1) {
				TouchMainActivity.clearTaskRunning(this.activity);
			}
			if (checkTime == 2) {
				this.activity.isCancelled = true;
				this.activity.isLoadingLyric = false;
				MyApplication.lastActionTime = System.currentTimeMillis();
				TouchMainActivity.clearTaskRunning(this.activity);
			}
			if (checkTime == 0) {
				this.activity.isCancelled = false;
				if (MyApplication.isDownloading) {
					// While a download runs, songID is added to downloadCounter instead of
					// starting another; counter 3 and songID 2 give 5.
					activity.downloadCounter += songID;
					TouchMainActivity.clearTaskRunning(this.activity);
				} else if (!TouchMainActivity.hasEnoughSpace(this.activity, songID)) {
					String message = this.activity.getResources().getString(R.string.down_full_1) + ".\n"
							+ this.activity.getResources().getString(R.string.down_full_2);
					this.activity.showMessage(message);
				} else {
					this.activity.isLoadingLyric = true;
					this.activity.lyricHelper = new LyricDownloader(this.activity.getApplicationContext(), listHistory);
					this.activity.popupDialog.dismiss();
					this.activity.lyricHelper.setListener(new DownloadProgressListener(this));
					// The thread-pool executor lets this task run alongside other AsyncTasks
					// rather than in the serial queue.
					this.activity.lyricHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
			}
		}
	}
}
