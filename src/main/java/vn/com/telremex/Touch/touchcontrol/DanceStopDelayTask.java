/*
 * Delayed step posted by DanceLinkCallback that sends command 11 through the application object of
 * the owner's activity.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

final class DanceStopDelayTask implements Runnable {
    final DanceLinkCallback owner;

    DanceStopDelayTask(DanceLinkCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((MyApplication) this.owner.activity.getApplication()).sendCommand((byte) 11);
    }
}
