/*
 * One-shot listener for a connection result string. A null message means failure, "DIS" resets the
 * activity's session, and any other value means success. In each case the listener then removes
 * itself from the application.
 */
package vn.com.telremex.zktv.main;

import java.util.ArrayList;

import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

final class ConnectionStateListener implements MessageListener {

    final KTVMainActivity activity;

    ConnectionStateListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String message) {
        if (message == null) {
            MyApplication.isServerConnected = false;
            KTVMainActivity.showStickyMessage(activity, "");
            activity.drawerLayout.openDrawer(activity.drawerContent);
            // The device list is cleared and the application disconnected at most once, since
            // autoPlayStarted is set here and blocks later entries.
            if (activity.touchController != null && !activity.autoPlayStarted) {
                String tag = activity.logTag;
                ((MyApplication) activity.getApplication()).setDeviceList((ArrayList) null);
                ((MyApplication) activity.getApplication()).disconnect();
                activity.touchController.setActive(true);
                activity.autoPlayStarted = true;
            }
        } else if (message.equals("DIS")) {
            activity.resetSession();
        } else {
            // Success uses the saved server's name and address with the static
            // TouchDeviceAdmin.password; with no saved server only the flag is set.
            MyApplication.isServerConnected = true;
            DeviceInfo serverInfo = ((MyApplication) activity.getApplication()).connectedServer;
            if (serverInfo != null) {
                String deviceName = serverInfo.name;
                String deviceIp = serverInfo.address;
                activity.handleConnectIpPass(deviceName, deviceIp, TouchDeviceAdmin.password);
                activity.drawerLayout.openDrawer(activity.drawerContent);
            }
        }
        ((MyApplication) activity.getApplication()).setMessageListener((MessageListener) null);
    }
}
