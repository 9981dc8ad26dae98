/*
 * Receives the empty messages SongSpeakTask and ScrollResetTask post after each step;
 * handleMessage takes no action on them.
 */
package vn.com.telremex.Touch.songfollow;

import android.os.Handler;
import android.os.Message;

final class SongTouchHandler extends Handler {
    final SongTouchListener touchListener;

    SongTouchHandler(SongTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
