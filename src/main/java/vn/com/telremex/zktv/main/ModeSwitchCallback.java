/*
 * Confirm-dialog callback for switching device mode. On confirm it compares the stored mode with
 * the activity's modeSelection. When they differ, it stores the new mode, resets the session and
 * replaces the activity: KTVMainActivity for device type 4, TouchMainActivity for any other type.
 * On cancel it saves settingsManager when one is present.
 */
package vn.com.telremex.zktv.main;

import android.content.Intent;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;

final class ModeSwitchCallback implements LyricActionCallback {
    final KTVMainActivity activity;

    ModeSwitchCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        KTVMainActivity.onCallbackDone(activity);
        SettingsHelper.init(activity.getApplicationContext());
        int type = SettingsHelper.getMode();
        // MyApplication.deviceType takes modeSelection before the comparison, so it changes even when
        // the stored mode already matches.
        MyApplication.deviceType = activity.modeSelection;
        if (type != MyApplication.deviceType) {
            // The intent starts as KTVMainActivity and is swapped only when the new type is not 4.
            // Selecting 4 restarts this activity, while selecting 2 opens TouchMainActivity.
            Intent intent = new Intent(activity, KTVMainActivity.class);
            // The new mode is stored before the next activity starts and this one finishes.
            SettingsHelper.setMode(MyApplication.deviceType);
            activity.resetSession();
            if (MyApplication.deviceType != 4)
                intent = new Intent(activity,
                        TouchMainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public final void onCancel() {
        KTVMainActivity.onCallbackDone(activity);
        if (activity.settingsManager != null)
            activity.settingsManager.save();
    }
}
