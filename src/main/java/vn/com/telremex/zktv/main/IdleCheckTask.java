/*
 * Each run either refreshes MyApplication.lastActivityTime, which keeps the idle clock at zero, or
 * posts ColorLyricCheckRunnable to the UI thread. It posts only after more than idleTimeoutSeconds
 * have passed since that time. Enabled controls and active downloads both refresh the clock, so
 * neither counts as idle.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class IdleCheckTask extends TimerTask {

    final KTVMainActivity activity;

    IdleCheckTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs only with a nonzero timeout, checking enabled, not busy, and a current song with
        // songId not 1, count nonzero and tempo (tone) 0.
        if (MyApplication.idleTimeoutSeconds != 0
                && MyApplication.idleCheckEnabled
                && KTVMainActivity.currentSong != null
                && !KTVMainActivity.busy && KTVMainActivity.currentSong.songId != 1
                && KTVMainActivity.currentSong.count != 0
                && KTVMainActivity.currentSong.tone == 0)
            try {
                // controlsEnabled is tested before the download flags. The limit is computed in
                // long: with idleTimeoutSeconds 60 the limit is 60000 ms, so 61000 ms since
                // lastActivityTime posts the check and 59000 ms does not.
                if (activity.controlsEnabled)
                    MyApplication.lastActivityTime = System.currentTimeMillis();
                else if (activity.downloading || activity.downloadActive
                        || activity.isDownloadingLyric
                        || activity.downloadPending
                        || activity.isDownloadingVideo) {
                    // Any one of the five download flags refreshes the clock, so the idle action
                    // cannot fire while a download is active.
                    MyApplication.lastActivityTime = System.currentTimeMillis();
                    String downloadPic = "isDownloadingPic = "
                            + activity.downloading;
                    String downloadToc = "isDownloadingToc = "
                            + activity.downloadActive;
                    String downloadLyric = "isDownloadingLyric = "
                            + activity.isDownloadingLyric;
                    String downloadDauMay = "isDownloadingDauMay = "
                            + activity.downloadPending;
                    String downloadVideo = "isDownloadingVideo = "
                            + activity.isDownloadingVideo;
                } else if (!KTVMainActivity.busy
                        && System.currentTimeMillis()
                        - MyApplication.lastActivityTime > MyApplication.idleTimeoutSeconds * 1000L)
                    activity.runOnUiThread(new ColorLyricCheckRunnable(this));
            } catch (Exception e) {
                // Exceptions are caught and printed, because an exception escaping a TimerTask
                // would stop its Timer and every later run.
                e.printStackTrace();
            }
    }
}
