/*
 * Handler that redraws its edit text on every message it receives, whatever the message holds; the
 * blink timer task sends it these messages.
 */
package vn.com.telremex.zktv.Keyboard;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {
    final MyEditText editText;

    InvalidateHandler(MyEditText myEditText) {
        this.editText = myEditText;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        this.editText.invalidate();
    }
}
