package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.RefreshCallback;

/**
 * Every refresh request goes straight to the activity's jumpToSong.
 */
final class RefreshListener implements RefreshCallback {
    final TouchMainActivity activity;
    RefreshListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onRefresh() {
        activity.jumpToSong();
    }
}
