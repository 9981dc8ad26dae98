/*
 * Handler that invalidates its ViewDelSong for any message, ignoring what the message holds; the
 * no-argument Handler constructor binds it to the creating thread's Looper.
 */
package vn.com.telremex.sk90xxOnline;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {
    final ViewDelSong song;

    InvalidateHandler(ViewDelSong song) {
        super();
        this.song = song;
    }

    @Override
    public final void handleMessage(Message message) {
        this.song.invalidate();
    }
}
