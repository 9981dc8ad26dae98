/*
 * Runs the delayed step posted by ScheduledStopRunnable. Code 5 first sends byte 30 with no value.
 * Every code then calls the activity's applyPlayState.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.application.MyApplication;

final class ScheduledStopActionRunnable implements Runnable {
    final ScheduledStopRunnable parent;
    private final int code;

    ScheduledStopActionRunnable(ScheduledStopRunnable parent, int code) {
        this.parent = parent;
        this.code = code;
    }

    @Override
    public final void run() {
        if (this.code == 5) {
            ((MyApplication) this.parent.activity.getApplication()).sendCommand((byte) 30);
        }
        this.parent.activity.applyPlayState();
    }
}
