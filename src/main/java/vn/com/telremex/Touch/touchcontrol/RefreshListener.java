package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ReleaseCallback;

/**
 * Every release of the back view goes straight to the activity's jumpToSong.
 */
final class RefreshListener implements ReleaseCallback {
    final TouchMainActivity activity;
    RefreshListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onRelease() {
        activity.jumpToSong();
    }
}
