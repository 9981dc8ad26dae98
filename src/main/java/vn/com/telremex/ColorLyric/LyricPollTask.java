/*
 * Timer task that, while the application holds a connection and sync is not paused, posts a
 * SyncTimeRunnable through leftLineText so the sync-time request runs on the UI thread.
 */
package vn.com.telremex.ColorLyric;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class LyricPollTask extends TimerTask {
    final VideoPlayerActivity this$0;

    LyricPollTask(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void run() {
        if (((MyApplication) this$0.appContext).getConnection() != null && !this$0.syncPaused) {
            try {
                this$0.leftLineText.post(new SyncTimeRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
