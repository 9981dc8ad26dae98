/*
 * Timer task that reconnects the application to a saved device.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MyApplication;

/**
 * TimerTask kết nối lại với thiết bị theo loginInfo đã lưu.
 */
final class ReconnectTask extends TimerTask {
    final KTVMainActivity activity;
    private final DeviceInfo loginInfo;

    ReconnectTask(KTVMainActivity activity, DeviceInfo info) {
        this.activity = activity;
        this.loginInfo = info;
    }

    @Override
    public final void run() {
        KTVMainActivity ktvActivity = this.activity;
        // Acts only when the saved address answers isHostReachable and flagKaraokeReady is set;
        // otherwise the run does nothing. Disconnect runs before connect, and the DeviceInfo is
        // stored only after connect returns.
        if (KTVMainActivity.isHostReachable(this.loginInfo.address) && this.activity.flagKaraokeReady) {
            ((MyApplication) this.activity.getApplication()).disconnect();
            ((MyApplication) this.activity.getApplication()).connect(this.loginInfo.address, this.loginInfo.password);
            ((MyApplication) this.activity.getApplication()).setDeviceInfo(this.loginInfo);
        }
    }
}
