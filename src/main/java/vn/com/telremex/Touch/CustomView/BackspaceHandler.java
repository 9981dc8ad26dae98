/*
 * Handler that deletes the last character of the owning view's inputText, then invalidates the
 * view so the shorter text is redrawn; an empty text is left unchanged but still redrawn.
 */
package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

final class BackspaceHandler extends Handler {
    final TouchDeviceView view;

    BackspaceHandler(TouchDeviceView touchDeviceView) {
        this.view = touchDeviceView;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.view.inputText.length() > 0) {
            this.view.inputText = this.view.inputText.substring(0, this.view.inputText.length() - 1);
        }
        this.view.invalidate();
    }
}
