package vn.com.telremex.Touch.CustomView;

import java.util.TimerTask;

/**
 * Each timer run posts an empty message to the view's backspaceHandler, so the character removal
 * runs in handleMessage rather than on the timer thread.
 */
final class MessageTimerTask extends TimerTask {
    final TouchDeviceView view;

    MessageTimerTask(TouchDeviceView touchDeviceView) {
        this.view = touchDeviceView;
    }

    @Override
    public final void run() {
        this.view.backspaceHandler.sendEmptyMessage(0);
    }
}
