package vn.com.telremex.selectlist;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final SelectListScreen owner;

    MessageHandler(SelectListScreen screen){
        super();
        owner = screen;
    }

    @Override
    public final void handleMessage(Message message){
        // Every message makes the owner reload its list, whatever the message holds.
        owner.onHandleMessage();
    }
}
