/*
 * Sends command 33 with value 0 when run; ControlCommandListener.onSetValue posts it at 1000 ms,
 * after the 32 task.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

final class DelayedCommand33Task implements Runnable {
    final ControlCommandListener owner;

    DelayedCommand33Task(ControlCommandListener el) {
        owner = el;
    }

    public void run() {
        ((MyApplication) owner.owner.activity.getApplication()).sendCommand((byte) 33, 0);
    }
}
