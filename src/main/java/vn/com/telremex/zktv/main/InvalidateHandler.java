/*
 * Handler that invalidates its ViewDevice on every message, whatever the content, so the redraw is
 * requested on the handler's thread.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {
    final ViewDevice view;

    InvalidateHandler(ViewDevice viewDevice) {
        view = viewDevice;
    }

    @Override
    public final void handleMessage(Message message) {
        view.invalidate();
    }
}
