/*
 * Relays the settings dialog's events to the activity. Dismissing the dialog reloads every
 * setting, while a change only redraws blockView, when it exists.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.SettingAll.SettingAllCallback;

final class SettingCallback implements SettingAllCallback {
    final KTVMainActivity activity;

    SettingCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        this.activity.reloadSettingAll();
    }

    @Override
    public final void onSettingsChanged() {
        if (this.activity.blockView != null) {
            this.activity.blockView.invalidate();
        }
    }
}
