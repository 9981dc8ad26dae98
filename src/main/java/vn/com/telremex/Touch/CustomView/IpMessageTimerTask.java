package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

/**
 * Each timer run posts an empty message to the IP view's backspaceHandler, so the trimming runs in
 * handleMessage rather than on the timer thread.
 */
final class IpMessageTimerTask extends TimerTask {
    final TouchDeviceViewIP view;

    IpMessageTimerTask(TouchDeviceViewIP deviceViewIP) {
        this.view = deviceViewIP;
    }

    @Override
    public final void run() {
        this.view.backspaceHandler.sendEmptyMessage(0);
    }
}
