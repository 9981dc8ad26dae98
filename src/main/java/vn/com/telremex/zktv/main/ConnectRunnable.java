/*
 * Runnable that makes a chosen server the application's current one, saves it, connects to its
 * address with the given password, and then marks the activity's first run as done.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MyApplication;

final class ConnectRunnable implements Runnable {
    final KTVMainActivity activity;
    private final String ip;
    private final String password;
    private final String name;

    ConnectRunnable(KTVMainActivity activity, String ip, String password, String name) {
        this.activity = activity;
        this.ip = ip;
        this.password = password;
        this.name = name;
    }

    @Override
    public final void run() {
        // The new DeviceInfo is assigned to connectedServer before the save and connect calls,
        // which follow in that order.
        DeviceInfo server = new DeviceInfo();
        server.address = ip;
        server.password = password;
        server.name = name;
        ((MyApplication) activity.getApplication()).connectedServer = server;
        ((MyApplication) activity.getApplication()).saveConnectedServer();
        ((MyApplication) activity.getApplication()).connect(ip, password);
        // The flag is set only after connect returns.
        activity.firstRunDone = true;
    }
}
