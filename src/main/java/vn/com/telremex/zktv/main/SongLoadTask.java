/*
 * Background task whose action depends on isUpdateServerAvailable and on the mode passed in.
 * Without the server, mode 99 may report the current song's status and other modes do nothing.
 * With the server, pending state is reset first. Then mode 99 calls startVideoInfoUpdate(2), and
 * any other mode calls switchMode(activity, 2, mode).
 */
package vn.com.telremex.zktv.main;

import android.os.AsyncTask;

import vn.com.telremex.application.MyApplication;

final class SongLoadTask extends AsyncTask<Void, Void, Void> {
    final KTVMainActivity activity;
    /**
     * Set once in the constructor. 99 selects the status or video-info path, and any other value
     * is passed on to switchMode.
     */
    private int mode;

    public SongLoadTask(KTVMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    private Void loadSong() {
        try {
            KTVMainActivity ktv = activity;
            // With the server unavailable, only mode 99 acts. It needs a listener, busy and a
            // current song, then sets counter to the song's count.
            if (!ktv.isUpdateServerAvailable()) {
                if (mode == 99 && activity.downloadListener != null
                        && KTVMainActivity.busy
                        && KTVMainActivity.currentSong != null) {
                    // counter copies the song's count before the listener is called. With count 3,
                    // index 1 and queueCount 5, device type 6 gets (3, 1, 5, position) and device
                    // type 2 gets (3, 1, 5, -1).
                    activity.counter = KTVMainActivity.currentSong.count;
                    // Device types 0 and 6 pass the song position; others pass -1. This is the same
                    // report as WaitAndSaveTask.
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
            } else if (mode == 99) {
                // resetPendingState runs before either server-side action, in both branches.
                KTVMainActivity.resetPendingState(activity);
                activity.startVideoInfoUpdate(2);
            } else {
                KTVMainActivity.resetPendingState(activity);
                KTVMainActivity.switchMode(activity, 2, mode);
            }
        } catch (Exception e) {
            // Any exception clears downloadActive and stamps lastActivityTime, so IdleCheckTask
            // counts idle time from the failure.
            activity.downloadActive = false;
            MyApplication.lastActivityTime = System.currentTimeMillis();
        }
        return null;
    }

    protected final Void doInBackground(Void... params) {
        return loadSong();
    }

    protected final void onPostExecute(Void result) {
        // no-op
    }
}
