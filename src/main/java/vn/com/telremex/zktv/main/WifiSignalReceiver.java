/*
 * Broadcast receiver that turns the current Wi-Fi RSSI into a signal level and, only when that
 * level differs from the stored one, saves it in the static wifiSignalLevel and notifies the
 * activity's views.
 */
package vn.com.telremex.zktv.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import vn.com.telremex.application.MyApplication;

final class WifiSignalReceiver extends BroadcastReceiver {

    final KTVMainActivity activity;

    WifiSignalReceiver(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiInfo info = ((WifiManager) activity.getSystemService("wifi")).getConnectionInfo();
        // calculateSignalLevel maps the RSSI onto five levels, 0 through 4.
        int level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
        if (MyApplication.wifiSignalLevel != level) {
            MyApplication.wifiSignalLevel = level;
            if (activity.deviceView != null) {
                activity.deviceView.invalidate();
            }
            // The download listener is told only while the static KTVMainActivity.busy flag is
            // set.
            if (activity.downloadListener != null && KTVMainActivity.busy) {
                activity.downloadListener.onWifiSignalChanged();
            }
        }
    }
}
