/*
 * Passes the index of an index control to the device after closing search, while reset
 * reinitializes the lyric view instead.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.IndexCallback;
import vn.com.telremex.application.MyApplication;

final class ScoreButtonListener implements IndexCallback {
    final TouchMainActivity activity;
    ScoreButtonListener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onReset() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onSetIndex(int pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends command 18 with the index. Any other type sends the one-byte
        // command 25, so the index is not sent.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)18, pStatus);
        else {
            String tag = activity.logTag;
            String info = "btnScore : " + pStatus;
            ((MyApplication)activity.getApplication()).sendCommand((byte)25);
        }
    }
}
