/*
 * Periodic task that either runs the activity's ad UI task or tries to reconnect to the last saved
 * device. With busy2 false, or with a connected device, it runs the ad task. With busy2 and
 * isSearching set, no device and a saved one, it shows the reconnect UI and pings the saved code.
 * On success it rebuilds the DeviceInfo from SettingsHelper and connects through MyApplication.
 * With busy2 set and isSearching clear, it does nothing.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.settings.SettingsHelper;

final class PlaybackTimerTask extends TimerTask
{
    final TouchMainActivity activity;
    
    PlaybackTimerTask(final TouchMainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }
    
    @Override
    public final void run() {
        if (!this.activity.busy2) {
            this.activity.runAdUiTask();
        }
        else if (this.activity.isSearching) {
            if (TouchMainActivity.currentDevice == null) {
                if (!this.activity.hasLastDevice()) {
                    this.activity.runAdUiTask();
                }
                else if (!this.activity.drawerLayout.isDrawerOpen(this.activity.drawerContentLayout)) {
                    // No device connected yet: try to reconnect to the last saved one
                    this.activity.runReconnectUiTask();
                    // This whole branch runs only while the drawer is closed; with the drawer
                    // open, this run does nothing at all.
                    final SettingsHelper settings = SettingsHelper.getInstance(this.activity.getApplicationContext());
                    final String code = SettingsHelper.getCode();
                    final TouchMainActivity activity = this.activity;
                    final boolean pingHost = activity.pingHost(code);
                    final StringBuilder sb = new StringBuilder();
                    final boolean b = pingHost;
                    sb.append(pingHost).toString();
                    // currentDevice is read again after the ping, so a device set by another path
                    // in the meantime is left as it is.
                    if (b && TouchMainActivity.currentDevice == null) {
                        try {
                            final DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.code = code;
                            deviceInfo.address = SettingsHelper.getAddress();
                            deviceInfo.password = SettingsHelper.getPassword();
                            deviceInfo.firmware = settings.getFirmware();
                            deviceInfo.name = settings.getName();
                            deviceInfo.model = settings.getModel();
                            ((MyApplication)this.activity.getApplication()).setDeviceInfo(deviceInfo);
                            ((MyApplication)this.activity.getApplication()).connect();
                            ((MyApplication)this.activity.getApplication()).requestDeviceInfo();
                            // Reached only when all three MyApplication calls return. An exception
                            // skips this line and is swallowed, leaving isConnectedOnce unchanged.
                            this.activity.isConnectedOnce = false;
                        }
                        catch (Exception ex) {}
                    }
                }
            }
            else {
                this.activity.runAdUiTask();
            }
        }
    }
}
