/*
 * Receives server info and, when both a result and the second connection manager exist, stores the
 * parsed versions as the application's WifiVersionInfo and hands it to that manager.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.Hi_W.WifiVersionInfo;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.ServerInfoCallback;

final class WifiInfoCallback implements ServerInfoCallback {
    final TouchMainActivity activity;

    WifiInfoCallback(TouchMainActivity el) {
        activity = el;
    }

    public void onServerInfo(String result, String daumayName, String daumayVersion, String wifiVersion, int revision) {
        String str = "getResult = " + result;
        if (result != null && activity.connectionManager2 != null) {
            String str2 = "daumay_name = " + daumayName;
            String str3 = "daumay_version = " + daumayVersion;
            String str4 = "wifi_version = " + wifiVersion;
            String str5 = "wifi_revision = " + revision;
            // Both version strings must be decimal integers, "12" giving 12; other text makes
            // parseInt throw NumberFormatException, so nothing is stored or passed on.
            int daumayVersionInt = Integer.parseInt(daumayVersion);
            int wifiVersionInt = Integer.parseInt(wifiVersion);
            MyApplication.wifiVersionInfo = new WifiVersionInfo(daumayName, daumayVersionInt, wifiVersionInt, revision);
            activity.connectionManager2.setVersionInfo(MyApplication.wifiVersionInfo);
        }
    }
}
