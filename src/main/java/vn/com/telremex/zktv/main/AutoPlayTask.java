/*
 * Timer task that, on each run, either keeps the loading dialog up or, once the activity is ready,
 * hides it and connects to the stored device. The branch is chosen by the activity's cleanupDone
 * and flagCopying flags, currentSong, device readiness and drawer state. Only with cleanup done,
 * copying flagged, no current song, a ready device and a closed drawer does it go further. It then
 * builds a DeviceInfo from SettingsHelper, stores it as MyApplication's connectedServer, connects
 * and requests device info.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.settings.SettingsHelper;

final class AutoPlayTask extends TimerTask {

    final KTVMainActivity activity;

    AutoPlayTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Until cleanup is done, every tick only shows the loading dialog. With cleanup done but
        // flagCopying false, a tick does nothing.
        if (!activity.cleanupDone)
            activity.showLoadingDialog();
        else if (activity.flagCopying) {
            if (KTVMainActivity.currentSong == null) {
                // While a song is current, or the device is not ready, each tick keeps the loading
                // dialog shown.
                if (!KTVMainActivity.isDeviceReady(activity)) {
                    activity.showLoadingDialog();
                } else if (!activity.drawerLayout
                        .isDrawerOpen(activity.drawerContent)) {
                    // This is reached only while the drawer content is closed. An open drawer
                    // makes the tick do nothing, so the dialog stays as it was.
                    activity.hideLoadingDialog();
                    // init is called before the static getters below, and the instance it returns
                    // supplies port, key and timeout.
                    SettingsHelper settings = SettingsHelper.init(
                            activity.getApplicationContext());
                    String deviceID = SettingsHelper.getDeviceId();
                    boolean checkWifi = KTVMainActivity.checkCode(deviceID);
                    String wifi = new StringBuilder(String.valueOf(checkWifi))
                            .toString();
                    // When checkCode returns false, no connection is made, even though the loading
                    // dialog has already been hidden on this tick.
                    if (checkWifi
                            && KTVMainActivity.currentSong == null)
                        try {
                            DeviceInfo device = new DeviceInfo();
                            device.deviceId = deviceID;
                            device.name = SettingsHelper
                                    .getName();
                            device.address = SettingsHelper
                                    .getAddress();
                            device.port = settings.getPort();
                            device.key = settings.getKey();
                            device.password = SettingsHelper.getPassword();
                            device.timeout = settings
                                    .getTimeout();
                            ((MyApplication) activity.getApplication())
                                    .connectedServer = device;
                            ((MyApplication) activity.getApplication())
                                    .connect();
                            ((MyApplication) activity.getApplication())
                                    .requestDeviceInfo();
                            // firstRunDone is cleared only after the connect and the state
                            // request return. A failure in any of them leaves it unchanged and
                            // is dropped by the catch.
                            activity.firstRunDone = false;
                        } catch (Exception e) {
                        }
                }
            } else
                activity.showLoadingDialog();
        }
    }
}
