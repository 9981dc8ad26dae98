package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

/**
 * The admin keypad's delete key: each message removes the last character of the entered code on
 * the UI thread and redraws the keypad.
 */
final class RedrawHandler extends Handler {
    final TouchDeviceAdmin view;

    RedrawHandler(TouchDeviceAdmin touchDeviceAdmin) {
        this.view = touchDeviceAdmin;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.view.input.length() > 0) {
            this.view.input = this.view.input.substring(0, this.view.input.length() - 1);
        }
        this.view.invalidate();
    }
}
