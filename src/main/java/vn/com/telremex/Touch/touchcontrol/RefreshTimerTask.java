/*
 * Timer task that calls requestRoomInfo on the application each run, from the Timer thread rather
 * than the UI thread.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class RefreshTimerTask extends TimerTask {
    final TouchMainActivity activity;

    RefreshTimerTask(TouchMainActivity el) {
        activity = el;
    }

    public void run() {
        ((MyApplication) activity.getApplication()).requestRoomInfo();
    }
}
