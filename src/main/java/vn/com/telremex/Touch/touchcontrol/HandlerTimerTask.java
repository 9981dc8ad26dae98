/*
 * Runs on a Timer thread and posts an empty message to DismissHandler, which dismisses the
 * activity's dialog on the handler's thread.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import java.util.TimerTask;

final class HandlerTimerTask extends TimerTask {
    final TouchMainActivity activity;
    private Handler handler = new DismissHandler(this);

    HandlerTimerTask(TouchMainActivity el) {
        this.activity = el;
    }

    public void run() {
        this.handler.sendEmptyMessage(0);
    }
}
