package vn.com.telremex.Touch.touchcontrol;

/**
 * Connects the all-settings panel to the activity. Closing the panel clears it from the activity,
 * and any settings change redraws the video view when there is one.
 */
final class SettingCallback implements vn.com.telremex.SettingAll.SettingAllCallback {
    final TouchMainActivity activity;

    SettingCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        // Dismissal is forwarded to clearSettingAll.
        TouchMainActivity.clearSettingAll(activity);
    }

    @Override
    public final void onSettingsChanged() {
        if (activity.videoView != null) {
            activity.videoView.invalidate();
        }
    }
}
