/*
 * Tracks a running lyric download: progress updates feed the percent view, finishing keeps the
 * screen on and resets the pending count, and stopping tears the download down.
 * DownloadResultListener attaches it and it reaches the activity through that owner.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Lyric.LyricDownloadListener;
import vn.com.telremex.application.MyApplication;

final class DownloadProgressListener implements LyricDownloadListener {
    final DownloadResultListener owner;

    DownloadProgressListener(DownloadResultListener el) {
        owner = el;
    }

    public void onProgress(boolean isFinished, float length, int percent) {
        // On finish the percent view isn't touched; otherwise an update needs a progress dialog,
        // and the float length is truncated to a long size.
        if (isFinished) {
            TouchMainActivity.doSetKeepScreenOn(owner.activity, true);
            TouchMainActivity.resetPendingCount(owner.activity);
        } else if (owner.activity.progressDialog != null) {
            owner.activity.downloadPercentView.setTotalSize((long) length);
            owner.activity.downloadPercentView.setDownloadPercent(percent);
        }
    }

    /**
     * Stop path: clears loading state, cancels and drops the downloader, dismisses, cancels and
     * clears the dialog, and zeroes downloadCounter before clearing the running task.
     */
    public void onStopped() {
        owner.activity.isLoadingLyric = false;
        MyApplication.lastActionTime = System.currentTimeMillis();
        TouchMainActivity.doSetKeepScreenOn(owner.activity, false);
        if (owner.activity.lyricHelper != null) {
            owner.activity.lyricHelper.cancel(true);
            owner.activity.lyricHelper = null;
        }
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
            owner.activity.progressDialog.cancel();
            TouchMainActivity.clearProgressDialog(owner.activity);
        }
        owner.activity.downloadCounter = 0;
        TouchMainActivity.clearTaskRunning(owner.activity);
    }
}
