/*
 * Runs on the shared send timer one second after the last SongSpeakTask of a drag. It clears
 * fragment.animating so SongTouchListener can start another drag.
 */
package vn.com.telremex.Touch.songfollow;

import java.util.TimerTask;

final class ScrollResetTask extends TimerTask {
    final SongTouchListener touchListener;

    ScrollResetTask(SongTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final void run() {
        touchListener.fragment.animating = false;
        if (touchListener.fragment.playerCallback != null) {
            // Posted only while an activity callback is attached.
            touchListener.handler.sendEmptyMessage(0);
        }
    }
}
