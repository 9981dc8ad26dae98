/*
 * Receives the auto-hide message on the handler's thread and calls hide(), ignoring the message's
 * contents.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.os.Handler;
import android.os.Message;

final class MessageDialogHandler extends Handler {

    final MessageDialog owner;

    MessageDialogHandler(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.hide();
    }
}
