/*
 * Confirm-dialog callback. Confirm stops lyricLoader when present, closes the dialog and schedules
 * copyDatabaseAndRestart. Cancel only closes the dialog.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;

import vn.com.telremex.Lyric.LyricActionCallback;

final class ScreenRefreshCallback implements LyricActionCallback {
    final KTVMainActivity activity;

    ScreenRefreshCallback(KTVMainActivity ktvMainActivity) {
        activity = ktvMainActivity;
    }

    @Override
    public final void onConfirm() {
        // The confirm popup is stopped first. The restore runs 200 ms later through
        // DelayedRefreshRunnable.
        if (activity.lyricLoader != null)
            activity.lyricLoader.stop();
        KTVMainActivity.onCallbackDone(activity);
        // new Handler() binds to the calling thread's Looper, so onConfirm needs a thread that has
        // one, such as the UI thread.
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 200);
    }

    @Override
    public final void onCancel() {
        KTVMainActivity.onCallbackDone(activity);
    }
}
