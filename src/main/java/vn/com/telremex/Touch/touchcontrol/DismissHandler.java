/*
 * Receives HandlerTimerTask's empty message on the thread it was created on and dismisses the
 * activity's dialog there, if one is set.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
    final HandlerTimerTask timerTask;

    DismissHandler(HandlerTimerTask ticker) {
        this.timerTask = ticker;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.timerTask.activity.dialog != null) {
            this.timerTask.activity.dialog.dismiss();
        }
    }
}
