/*
 * Routes settings menu events to the main activity, mostly one call per event, with guards where a
 * view or song may be absent.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SetttingApp.SettingCallback;
import vn.com.telremex.settings.SettingsHelper;

/**
 * Handles the settings menu events.
 */
final class SettingsListener implements SettingCallback {
    final KTVMainActivity activity;

    SettingsListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.onSettingAppDismissed();
    }

    @Override
    public final void onScreenModeSelected(int option) {
        // The choice is stored even when it matches the saved mode. SettingsHelper is initialised
        // with the application context before getMode reads the saved mode, and confirmation
        // dialog 5 opens only when the two differ.
        activity.modeSelection = option;

        // Ask for confirmation if the chosen screen differs from the saved device type
        SettingsHelper.init(activity.getApplicationContext());
        if (SettingsHelper.getMode() != activity.modeSelection) {
            activity.showNoticeDialog(5, null,
                    activity.getResources()
                            .getString(R.string.switchscreen_1a),
                    activity.getResources()
                            .getString(R.string.switchscreen_2));
        }
    }

    @Override
    public final void onShowDetail() {
        this.activity.showSettingAll();
    }

    @Override
    public final void onCheckUpdate() {
        activity.checkUpdate();
    }

    @Override
    public final void onRestoreDefaults() {
        // Restoring defaults only opens confirmation dialog 4; nothing is reset here.
        activity.showNoticeDialog(4, null,
                activity.getResources()
                        .getString(R.string.khoiphuc_1),
                activity.getResources()
                        .getString(R.string.khoiphuc_2));
    }

    @Override
    public final void onRefreshView() {
        // blockView may be null, so it is redrawn only when present.
        if (activity.blockView != null) {
            activity.blockView.invalidate();
        }
    }

    @Override
    public final void onSettingChanged() {
    }

    @Override
    public final void onDataChanged() {
        // Data is reloaded only while a current song is set.
        if (KTVMainActivity.currentSong != null) {
            activity.reloadData();
        }
    }
}
