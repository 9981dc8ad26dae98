/*
 * Handles a visibility control. Enabling clears search and resets the lyric view, and setting
 * visibility closes search and sends a device command chosen by the new state.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.VisibilityCallback;
import vn.com.telremex.application.MyApplication;

final class PauseButtonListener implements VisibilityCallback {
    final TouchMainActivity activity;
    PauseButtonListener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onEnable() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onSetVisible(boolean pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends command 3 when the flag is true and command 1 when it is false,
        // both with argument 0. Any other type sends command 23 whatever the flag.
        if (MyApplication.connectionType == 0) {
            if (pStatus) ((MyApplication) activity.getApplication()).sendCommand((byte)3, 0);
            else ((MyApplication) activity.getApplication()).sendCommand((byte)1, 0);
        } else {
            String tag = activity.logTag;
            String info = "pauseView : " + pStatus;
            ((MyApplication) activity.getApplication()).sendCommand((byte)23);
        }
    }
}
