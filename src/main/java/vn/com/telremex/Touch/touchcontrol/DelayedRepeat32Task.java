/*
 * Sends command 32 with value 0; ControlCommandListener.onMasterVolume posts it 500 ms after
 * sending command 25.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

final class DelayedRepeat32Task implements Runnable {
    final ControlCommandListener owner;

    DelayedRepeat32Task(ControlCommandListener el) {
        owner = el;
    }

    public void run() {
        ((MyApplication) owner.owner.activity.getApplication()).sendCommand((byte) 32, 0);
    }
}
