/*
 * Maps an action control to the device. The action closes search and sends command 23 with
 * argument 0, and cancel clears search and resets the lyric view.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ActionCallback;
import vn.com.telremex.application.MyApplication;

final class PlaybackActionListener implements ActionCallback {
    final TouchMainActivity activity;
    PlaybackActionListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onAction() {
        activity.closeSearchInput();
        // Only connection type 0 sends a command here; every other connection type sends nothing.
        if (MyApplication.connectionType == 0) {
            ((MyApplication) activity.getApplication()).sendCommand((byte) 23, 0);
        } else {
            String tag = activity.logTag;
        }
    }

    @Override
    public void onCancel() {
        activity.closeSearchInput();
        activity.initLyricView();
    }
}
