/*
 * TimerTask that, on each run, sends an empty message with what 0 to the activity's
 * commandHandlerTwo.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

final class HandlerPingTask extends TimerTask {
    final KTVMainActivity activity;

    HandlerPingTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.commandHandlerTwo.sendEmptyMessage(0);
    }
}
