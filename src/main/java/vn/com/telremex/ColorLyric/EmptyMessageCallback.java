/*
 * Handler callback that handles nothing: returning false leaves every message to the Handler's own
 * handleMessage.
 */
package vn.com.telremex.ColorLyric;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageCallback implements Handler.Callback {
    final LyricPlayer lyricView;

    EmptyMessageCallback(LyricPlayer lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public boolean handleMessage(Message msg) { return false; }
}
