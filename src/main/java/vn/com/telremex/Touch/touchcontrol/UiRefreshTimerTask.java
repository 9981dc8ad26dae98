/*
 * Runs on a Timer thread and posts a StartupTask, built with this task, onto the activity's UI
 * thread, because views may only be changed from that thread.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

final class UiRefreshTimerTask extends TimerTask {
    final TouchMainActivity activity;

    UiRefreshTimerTask(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.runOnUiThread(new StartupTask(this));
    }
}
