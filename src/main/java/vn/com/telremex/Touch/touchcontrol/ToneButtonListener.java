/*
 * Sends a tone position to the device after closing search, while reset clears search and
 * reinitializes the lyric view.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ToneCallback;
import vn.com.telremex.application.MyApplication;

final class ToneButtonListener implements ToneCallback {
    final TouchMainActivity activity;
    ToneButtonListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onReset() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onToneChange(int pos) {
        activity.closeSearchInput();
        // Connection type 0 sends command 20 with the position. Any other type sends the one-byte
        // command 22 and drops the position.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)20, pos);
        else {
            String tag = activity.logTag;
            String info = "btnTone : " + pos;
            ((MyApplication)activity.getApplication()).sendCommand((byte)22);
        }
    }
}
