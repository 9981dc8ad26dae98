/*
 * Timer task that steps the ViewDevice's signalLevel through 0 to 4, wrapping past 4 back to 0 (4
 * becomes 5, then 0). It then sends message 0 to the view's refreshHandler.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

final class FrameTickTask extends TimerTask {
    final ViewDevice view;

    FrameTickTask(ViewDevice viewDevice) {
        view = viewDevice;
    }

    @Override
    public final void run() {
        ViewDevice viewDevice = view;
        viewDevice.signalLevel = viewDevice.signalLevel + 1;
        if (view.signalLevel > 4)
            view.signalLevel = 0;
        view.refreshHandler.sendEmptyMessage(0);
    }
}
