/*
 * Background task that polls until more than 5 s have passed since the activity's updateStartTime.
 * If markReady was called and a song is playing, it then reports that song's status to
 * downloadListener, and in every case it cancels the toc and pic tasks. The loop also ends when
 * keepWaiting turns false. That path returns without reporting or cancelling.
 */
package vn.com.telremex.zktv.main;

import android.os.AsyncTask;
import android.util.Log;

import vn.com.telremex.application.MyApplication;

final class WaitAndSaveTask extends AsyncTask<Void, Void, Void> {
    final KTVMainActivity activity;
    /**
     * volatile makes a markReady call from another thread visible to the polling loop running in
     * doInBackground.
     */
    private volatile boolean ready = false;

    WaitAndSaveTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    private Void waitForPlay() {
        try {
            while (true) {
                // With updateStartTime at 1000 ms, the first pass after the clock exceeds 6000 ms
                // takes this branch. ready is read only then, so markReady counts only if it is
                // called before that pass.
                if (System.currentTimeMillis() - activity.updateStartTime > 5000) {
                    if (ready && activity.downloadListener != null
                            && KTVMainActivity.busy
                            && KTVMainActivity.currentSong != null) {
                        // counter mirrors currentSong.count before the listener hears it.
                        activity.counter = KTVMainActivity.currentSong.count;
                        // Device types 0 and 6 get the song position; all other types get -1 in its
                        // place. SongLoadTask sends the same report, so keep the two in step.
                        if (MyApplication.deviceType == 0
                                || MyApplication.deviceType == 6)
                            activity.downloadListener.onSongStatus(
                                    KTVMainActivity.currentSong.count,
                                    KTVMainActivity.currentSong.index,
                                    KTVMainActivity.currentSong.queueCount,
                                    KTVMainActivity.currentSong.position);
                        else
                            activity.downloadListener.onSongStatus(
                                    KTVMainActivity.currentSong.count,
                                    KTVMainActivity.currentSong.index,
                                    KTVMainActivity.currentSong.queueCount, -1);
                    }
                    // Both tasks are cancelled after the deadline even when no report was sent.
                    activity.cancelTocTask();
                    activity.cancelPicTask();
                    return null;
                }
                // keepWaiting is read on each pass after the time check. When it is false, break
                // skips the report and both cancel calls.
                if (!activity.keepWaiting) break;
            }
        } catch (Exception e) {
            // On any exception the failure is logged, and both tasks are still cancelled.
            Log.e("WaitAndSaveTask", "waitForPlay failed", e);
            activity.cancelTocTask();
            activity.cancelPicTask();
        }
        return null;
    }

    protected final Void doInBackground(Void... params) {
        return waitForPlay();
    }

    protected final void onPostExecute(Void result) {
        // no-op
    }

    /**
     * Takes effect only if it is called before the 5 s deadline is reached. Later calls do not
     * change the current run.
     */
    public final void markReady() {
        ready = true;
    }
}
