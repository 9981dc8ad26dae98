package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.Hi_W.WifiVersionInfo;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.ServerInfoCallback;

final class WifiInfoCallback implements ServerInfoCallback {
    final KTVMainActivity activity;

    WifiInfoCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServerInfo(String result, String daumayName, String daumayVersion,
                                    String wifiVersion, int wifiRevision) {
        String logResult = "getResult = " + result;
        // A null result or missing cmdSender drops the reply, leaving wifiVersionInfo unchanged.
        if (result == null || activity.cmdSender == null) return;

        String logName = "daumay_name = " + daumayName;
        String logDaumayVersion = "daumay_version = " + daumayVersion;
        String logWifiVersion = "wifi_version = " + wifiVersion;
        String logRevision = "wifi_revision = " + wifiRevision;

        // Both versions must be decimal integers; otherwise NumberFormatException escapes and
        // wifiVersionInfo keeps its old value.
        int parseInt = Integer.parseInt(daumayVersion);
        int parseInt1 = Integer.parseInt(wifiVersion);

        // Stored globally first, then handed to cmdSender.
        MyApplication.wifiVersionInfo = new WifiVersionInfo(daumayName, parseInt, parseInt1, wifiRevision);
        activity.cmdSender.setVersionInfo(MyApplication.wifiVersionInfo);
    }
}
