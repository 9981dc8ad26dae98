/*
 * Sends the state of a singer button to the device after closing search, while reset clears search
 * and reinitializes the lyric view.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.SignerButtonListener;
import vn.com.telremex.application.MyApplication;

final class SingerButtonListener implements SignerButtonListener {
    final TouchMainActivity activity;
    SingerButtonListener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onReset() {
        activity.closeSearchInput();
        activity.initLyricView();
    }

    @Override
    public void onSingerToggle(boolean pStatus) {
        activity.closeSearchInput();
        // Connection type 0 sends command 21 with 1 for true and 0 for false. Any other type sends
        // the one-byte command 20 whatever the state.
        if (MyApplication.connectionType == 0) ((MyApplication)activity.getApplication()).sendCommand((byte)21, pStatus ? 1:0);
        else {
            String tag = activity.logTag;
            String info = "btnSinger : " + pStatus;
            ((MyApplication)activity.getApplication()).sendCommand((byte)20);
        }
    }
}
