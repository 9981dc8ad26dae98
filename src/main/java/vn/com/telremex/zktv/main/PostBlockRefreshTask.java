/*
 * Runs one second after the block dialog is cancelled. It disconnects, then reconnects using the
 * stored device's address and password. With no stored device it stays disconnected.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MyApplication;

final class PostBlockRefreshTask implements Runnable {
    final BlockCommandStateCallback parent;

    PostBlockRefreshTask(BlockCommandStateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ((MyApplication) parent.activity.getApplication()).disconnect();
        DeviceInfo device = ((MyApplication) parent.activity.getApplication()).getDeviceInfo();
        if (device != null) {
            ((MyApplication) parent.activity.getApplication()).connect(device.address, device.password);
        }
    }
}
