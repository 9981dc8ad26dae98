/*
 * Reapplies settings on the activity. It reloads the song lists, closes any open popup and drops
 * the shared popupData, and restarts the timer through refreshTimer. It then brings the popup
 * setting row in line with MyApplication.popupEnabled.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.application.MyApplication;

final class SettingsRefreshRunnable implements Runnable {
    final TouchMainActivity activity;

    SettingsRefreshRunnable(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadSongLists();
        if (activity.popupDialog != null) {
            activity.popupDialog.dismiss();
        }
        MyApplication.popupData = null;
        activity.refreshTimer();
        if (activity.settingsManager != null) {
            ClickHandler helper = activity.settingsManager;
            // The label (settingall_7b or settingall_7c) and the popup toggle both come from this
            // single read of popupEnabled.
            boolean enablePopup = MyApplication.popupEnabled;
            if (enablePopup) {
                helper.textView.setText(activity.appContext.getString(R.string.settingall_7b));
            } else {
                helper.textView.setText(activity.appContext.getString(R.string.settingall_7c));
            }
            helper.popupView.setOnPopup(enablePopup);
        }
    }
}
