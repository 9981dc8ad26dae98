package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what or arg, only hides the block-command dialog if it exists.
 */
final class MainHandler extends Handler {
    final TouchMainActivity activity;
    MainHandler(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.blockCommandDialog != null) {
            activity.blockCommandDialog.hide();
        }
    }
}
