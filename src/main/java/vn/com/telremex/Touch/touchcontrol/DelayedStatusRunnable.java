package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;

final class DelayedStatusRunnable implements Runnable {
    final CountdownListener owner;

    DelayedStatusRunnable(CountdownListener el) {
        owner = el;
    }

    /**
     * Reconnects after the disconnect; with no current device it stays disconnected.
     */
    public void run() {
        ((MyApplication) owner.activity.getApplication()).disconnect();
        DeviceInfo deviceInfo = ((MyApplication) owner.activity.getApplication()).getDeviceInfo();
        if (deviceInfo != null) {
            ((MyApplication) owner.activity.getApplication()).connect();
        }
    }
}
