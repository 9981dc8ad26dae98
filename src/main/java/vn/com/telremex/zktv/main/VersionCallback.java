/*
 * Turns a server-info reply into a WifiVersionInfo stored in MyApplication.wifiVersionInfo, then
 * redraws blockView. A null result leaves everything unchanged.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.Hi_W.WifiVersionInfo;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.ServerInfoCallback;

/**
 * Callback nhận thông tin version.
 * Parse daumay_name, daumay_version, wifi_version, wifi_revision
 * và cập nhật MyApplication.wifiVersionInfo (WifiVersionInfo).
 */
final class VersionCallback implements ServerInfoCallback {
    final KTVMainActivity activity;

    VersionCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServerInfo(String result, String name, String daumayVersion, String wifiVersion, int wifiRevision) {
        String resultLog = "getResult = " + result;
        if (result != null) {
            String nameLog = "daumay_name = " + name;
            String daumayLog = "daumay_version = " + daumayVersion;
            String wifiLog = "wifi_version = " + wifiVersion;
            String revisionLog = "wifi_revision = " + wifiRevision;
            // Both version strings must be decimal integers: parseInt throws NumberFormatException
            // for anything else, including null, before wifiVersionInfo is replaced.
            int daumayVer = Integer.parseInt(daumayVersion);
            int wifiVer = Integer.parseInt(wifiVersion);
            MyApplication.wifiVersionInfo = new WifiVersionInfo(name, daumayVer, wifiVer, wifiRevision);
            this.activity.blockView.invalidate();
        }
    }
}
