/*
 * Deletes one trailing character from whichever of the IP view's two text fields has focus, as
 * chosen by firstFieldFocused, then invalidates the view. An empty field is left as is.
 */
package vn.com.telremex.Touch.CustomView;

import android.os.Handler;
import android.os.Message;

final class IpBackspaceHandler extends Handler {
    final TouchDeviceViewIP view;

    IpBackspaceHandler(TouchDeviceViewIP deviceViewIP) {
        this.view = deviceViewIP;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.view.firstFieldFocused && this.view.firstFieldText.length() > 0) {
            this.view.firstFieldText = this.view.firstFieldText.substring(0, this.view.firstFieldText.length() - 1);
        }
        // The two checks are mutually exclusive on firstFieldFocused, so one message trims at most
        // one field.
        if (!this.view.firstFieldFocused && this.view.secondFieldText.length() > 0) {
            this.view.secondFieldText = this.view.secondFieldText.substring(0, this.view.secondFieldText.length() - 1);
        }
        this.view.invalidate();
    }
}
