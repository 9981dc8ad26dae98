/*
 * Handler callback that returns false for each message, so the Handler goes on to its own
 * handleMessage.
 */
package vn.com.telremex.ColorLyric;

import android.os.Handler;
import android.os.Message;

final class NoOpMessageHandler implements Handler.Callback {
    final VideoPlayerActivity this$0;

    NoOpMessageHandler(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return false;
    }
}
