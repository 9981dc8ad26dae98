/*
 * Receives room info, stores it as the application's shared WifiSettingInfo and passes that object
 * to the activity's second connection manager.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.Hi_W.WifiSettingInfo;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.RoomInfoCallback;

final class NetworkConfigCallback implements RoomInfoCallback {
    final TouchMainActivity activity;

    NetworkConfigCallback(TouchMainActivity el) {
        activity = el;
    }

    public void onRoomInfo(String result, int mode, String stationID, String stationPass, String apID, String apPass, String PASSCONNECT, String PASSADMIN) {
        // Nothing is stored here; the request is re-sent only while helpStep is below 2, so from 2
        // on a failed reply just returns.
        if (result == null || activity.connectionManager2 == null) {
            // retry the request for the first attempts
            if (activity.helpStep < 2) {
                ((MyApplication) activity.getApplication()).requestRoomInfo();
            }
            return;
        }
        String str = "mode = " + mode;
        String str2 = "stationID = " + stationID;
        String str3 = "stationPass = " + stationPass;
        String str4 = "apID = " + apID;
        String str5 = "apPass = " + apPass;
        String str6 = "passConnect = " + PASSCONNECT;
        String str7 = "passAdmin = " + PASSADMIN;
        // The static is replaced before the manager sees it, so MyApplication.wifiSettingInfo and
        // the manager hold the same object.
        MyApplication.wifiSettingInfo = new WifiSettingInfo(mode, stationID, stationPass, apID, apPass, PASSCONNECT, PASSADMIN);
        activity.connectionManager2.setSettingInfo(MyApplication.wifiSettingInfo);
    }
}
