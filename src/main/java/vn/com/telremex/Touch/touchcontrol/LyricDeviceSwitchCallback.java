package vn.com.telremex.Touch.touchcontrol;

import android.content.Intent;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.Lyric.LyricActionCallback;

final class LyricDeviceSwitchCallback implements LyricActionCallback {
    final TouchMainActivity activity;

    LyricDeviceSwitchCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    /**
     * MyApplication.deviceType always takes the selected type. Only when it differs from the
     * stored one is it saved, the session reset and this activity replaced (KTVMainActivity for
     * type 4, TouchMainActivity for every other type, as SplashStartTask opens them).
     */
    @Override
    public final void onConfirm() {
        TouchMainActivity.clearLyricLoader(this.activity);
        SettingsHelper.init(this.activity.getApplicationContext());
        int type = SettingsHelper.getDeviceType();
        MyApplication.deviceType = this.activity.selectedDeviceType;
        if (type != MyApplication.deviceType) {
            SettingsHelper.setDeviceType(MyApplication.deviceType);
            this.activity.resetSession();
            Intent intent = new Intent(this.activity, TouchMainActivity.class);
            if (MyApplication.deviceType == 4) {
                intent = new Intent(this.activity, KTVMainActivity.class);
            }
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
        // Cancel also resets the settings manager's selection, so it again matches the device type
        // in use.
        if (this.activity.settingsManager != null) {
            this.activity.settingsManager.reset();
        }
    }
}
