/*
 * TimerTask that sends the stored wifiSettingInfo through the application on each run; until
 * StationInfoCallback stores one, each run does nothing.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class StationInfoSendTask extends TimerTask {
    final KTVMainActivity activity;

    StationInfoSendTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (MyApplication.wifiSettingInfo != null) {
            ((MyApplication) activity.getApplication()).sendStationInfo(MyApplication.wifiSettingInfo);
        }
    }
}
