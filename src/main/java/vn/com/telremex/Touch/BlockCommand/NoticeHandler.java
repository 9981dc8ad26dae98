/*
 * Calls the CommandPopup's hide() for any message it receives, on the thread that the handler
 * belongs to.
 */
package vn.com.telremex.Touch.BlockCommand;

import android.os.Handler;
import android.os.Message;

final class NoticeHandler extends Handler {

    final CommandPopup owner;

    NoticeHandler(CommandPopup owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.hide();
    }
}
