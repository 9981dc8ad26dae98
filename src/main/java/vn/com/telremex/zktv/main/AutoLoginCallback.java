/*
 * Handles the result of an automatic login for KTVMainActivity. While no song is current and
 * connectedFlag is set, onResult stores the credentials as a DeviceInfo and reconnects with them,
 * or stores an empty DeviceInfo on failure; onReady skips that step. Both methods then refresh the
 * touch controller and clear its busy state if it exists, call finishAutoLogin and reset
 * autoPlayStarted.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.StatusCallback;
import vn.com.telremex.application.MyApplication;

/**
 * Callback xử lý kết quả auto login.
 * Lưu DeviceInfo và đăng nhập khi thành công.
 */
final class AutoLoginCallback implements StatusCallback {
    final KTVMainActivity activity;

    AutoLoginCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        String tag = this.activity.logTag;
        if (this.activity.touchController != null) {
            this.activity.touchController.refresh();
            this.activity.touchController.setBusy(false);
        }
        this.activity.finishAutoLogin();
        this.activity.autoPlayStarted = false;
    }

    /** Kết quả auto login. */
    @Override
    public final void onResult(boolean success, String ip, String pass, String name) {
        if (KTVMainActivity.currentSong == null && this.activity.connectedFlag) {
            String tag = this.activity.logTag;
            String tag2 = this.activity.logTag;
            String ipLog = "ip auto : " + ip;
            String tag3 = this.activity.logTag;
            String passLog = "pass auto : " + pass;
            String tag4 = this.activity.logTag;
            if (success) {
                // The info is stored before reconnecting, and disconnect runs before connect so
                // the previous session is dropped before the new ip and password are used.
                DeviceInfo loginInfo = new DeviceInfo();
                loginInfo.address = ip;
                loginInfo.name = name;
                loginInfo.password = pass;
                ((MyApplication) this.activity.getApplication()).setDeviceInfo(loginInfo);
                ((MyApplication) this.activity.getApplication()).disconnect();
                ((MyApplication) this.activity.getApplication()).connect(ip, pass);
            } else {
                ((MyApplication) this.activity.getApplication()).setDeviceInfo(new DeviceInfo());
            }
        }
        // Runs whether or not the guard above matched, so the UI leaves its busy state even when
        // the login result is ignored.
        if (this.activity.touchController != null) {
            this.activity.touchController.refresh();
            this.activity.touchController.setBusy(false);
        }
        this.activity.finishAutoLogin();
        this.activity.autoPlayStarted = false;
    }
}
