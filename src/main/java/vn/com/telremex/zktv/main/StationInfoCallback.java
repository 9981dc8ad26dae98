/*
 * Receives room info replies and stores them as MyApplication.wifiSettingInfo, passing the same
 * object to the activity's cmdSender. When the result is null or cmdSender is missing, nothing is
 * stored. In that case device info is requested again, but only when menuState is below 2.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.Hi_W.WifiSettingInfo;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.RoomInfoCallback;

final class StationInfoCallback implements RoomInfoCallback {
    final KTVMainActivity activity;

    StationInfoCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRoomInfo(String result, int mode, String stationId, String stationPass,
                                  String apId, String apPass, String passConnect, String passAdmin) {
        // A null result and a missing cmdSender take the same path, so a valid reply is dropped if
        // cmdSender is not yet set.
        if (result == null || activity.cmdSender == null) {
            // Retry while fewer than two attempts were made
            if (activity.menuState < 2) {
                ((MyApplication) activity.getApplication()).requestDeviceInfo();
            }
            return;
        }

        String logMode = "mode = " + mode;
        String logStationId = "stationID = " + stationId;
        String logStationPass = "stationPass = " + stationPass;
        String logApId = "apID = " + apId;
        String logApPass = "apPass = " + apPass;
        String logPassConnect = "passConnect = " + passConnect;
        String logPassAdmin = "passAdmin = " + passAdmin;

        // The arguments go into WifiSettingInfo in the order they arrive. The shared static is
        // also what StationInfoSendTask sends on its timer runs.
        MyApplication.wifiSettingInfo = new WifiSettingInfo(mode, stationId, stationPass, apId, apPass, passConnect, passAdmin);
        activity.cmdSender.setSettingInfo(MyApplication.wifiSettingInfo);
    }
}
