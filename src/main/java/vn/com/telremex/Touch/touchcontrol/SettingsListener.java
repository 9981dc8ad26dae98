/*
 * Routes each settings-panel callback to one activity method. Several handlers check first: views
 * are invalidated only when they exist, and the now-playing reset needs a connected device. A
 * screen change raises a dialog only when the new mode differs from the saved type.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SetttingApp.SettingsCallbacks;
import vn.com.telremex.settings.SettingsHelper;

final class SettingsListener implements SettingsCallbacks
{
    final TouchMainActivity activity;
    
    SettingsListener(final TouchMainActivity mainActivity) {
        this.activity = mainActivity;
    }
    
    /** The settings panel was removed: a later tap opens a new one. */
    @Override
    public final void onDismiss() {
        TouchMainActivity.clearSettingsManager(this.activity);
    }
    @Override
    public final void onResetSettings() {
        this.activity.resetAllState();
    }
    
    @Override
    public final void onScreenChanged(final int screenMode) {
        // The new mode is stored first. Dialog 5 appears only when it differs from the saved
        // device type.
        this.activity.selectedDeviceType = screenMode;
        SettingsHelper.getInstance(this.activity.getApplicationContext());
        if (SettingsHelper.getDeviceType() != this.activity.selectedDeviceType) {
            this.activity.showLyricDialog(5, null, this.activity.getResources().getString(R.string.switchscreen_1b), this.activity.getResources().getString(R.string.switchscreen_2));
        }
    }
    
    /** The timer entry: the full settings overlay, as on the KTV screen. */
    @Override
    public final void onShowDetail() {
        this.activity.onSettingClick();
    }

    @Override
    public final void onSync() {
        this.activity.syncDatabase();
    }
    
    @Override
    public final void onUpdateRequested() {
        this.activity.checkUpdate();
    }
    
    @Override
    public final void onRestoreRequested() {
        // Uses dialog id 4 with the khoiphuc strings, where onScreenChanged uses id 5; both pass
        // null as the second argument.
        this.activity.showLyricDialog(4, null, this.activity.getResources().getString(R.string.khoiphuc_1), this.activity.getResources().getString(R.string.khoiphuc_2));
    }
    
    @Override
    public final void onRefreshView() {
        // The video view may not exist yet, so the redraw is skipped rather than failing on null.
        if (this.activity.videoView != null) {
            this.activity.videoView.invalidate();
        }
    }
    
    @Override
    public final void onYoutubeSelected() {
        if (this.activity.youTubeTypeView != null) {
            this.activity.youTubeTypeView.invalidate();
        }
        if (TouchMainActivity.currentTab == "YOUTUBE") {
            // When the YouTube tab is current, the activity is moved to the SONG tab after its
            // type views are rebuilt. On any other tab, only the redraw happens.
            this.activity.refreshSongTypeViews();
            this.activity.showTab("SONG", this.activity.songTypeView);
        }
    }
    
    @Override
    public final void onNowPlaying() {
        if (TouchMainActivity.currentDevice != null) {
            this.activity.resetAppCallbacks();
        }
    }
}
