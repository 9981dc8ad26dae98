/*
 * Confirm stops the activity's lyricLoader when one exists and clears it; 200 ms later
 * LyricStopDelayTask calls refreshDatabase. Cancel only clears the loader.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import vn.com.telremex.Lyric.LyricActionCallback;

final class LyricStopCallback implements LyricActionCallback {
    final TouchMainActivity activity;

    LyricStopCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        if (this.activity.lyricLoader != null) {
            this.activity.lyricLoader.stop();
        }
        TouchMainActivity.clearLyricLoader(this.activity);
        // The task is posted on the current thread's looper, so the refresh runs on that thread
        // only after this method has returned.
        new Handler().postDelayed(new LyricStopDelayTask(this), 200);
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}
