package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

/**
 * Runs on the Timer thread when the admin keypad's delete key is touched; the handler does the
 * edit on the UI thread.
 */
final class DelayedTapTask extends TimerTask {
    final TouchDeviceAdmin view;

    DelayedTapTask(TouchDeviceAdmin touchDeviceAdmin) {
        this.view = touchDeviceAdmin;
    }

    @Override
    public final void run() {
        this.view.redrawHandler.sendEmptyMessage(0);
    }
}
