/*
 * Timer task that sends an empty message 0 to the activity's handler on each run.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

final class HandlerPingTask2 extends TimerTask {
    final KTVMainActivity activity;

    HandlerPingTask2(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
