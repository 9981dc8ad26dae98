/*
 * Handler callback for the LyricPlayer that returns false for each message, leaving it to the
 * Handler's own handleMessage.
 */
package vn.com.telremex.ColorLyric;

import android.os.Handler;
import android.os.Message;

final class ProgressMessageHandler implements Handler.Callback {
    final LyricPlayer this$0;

    ProgressMessageHandler(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return false;
    }
}
