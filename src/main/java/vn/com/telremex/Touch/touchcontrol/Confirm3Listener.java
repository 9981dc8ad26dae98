/*
 * Handles the two ends of a boundary control. The first end sends a device command, either at once
 * or through a confirmation popup. The last end closes search and resets the lyric view.
 * MyApplication's static confirmEnabled and connectionType choose the path.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.BoundaryCallback;
import vn.com.telremex.application.MyApplication;

final class Confirm3Listener implements BoundaryCallback {
    final TouchMainActivity activity;
    Confirm3Listener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onFirst() {
        activity.closeSearchInput();
        // With confirmation off, the command goes out at once: connection type 0 sends command 17
        // with argument 0, and any other type sends the one-byte command 28.
        if (!MyApplication.confirmEnabled) {
            if (MyApplication.connectionType == 0) ((MyApplication) activity.getApplication()).sendCommand((byte) 17, (int) 0);
            else {
                String tag = activity.logTag;
                ((MyApplication) activity.getApplication()).sendCommand((byte) 28);
            }
        } else {
            // With confirmation on, the prompt is the confirm_3 text plus a question mark, and the
            // popup kind is 4 for connection type 0 and 5 for any other type.
            String message = activity.getResources().getString(R.string.confirm_3) + "?";
            if (MyApplication.connectionType == 0) TouchMainActivity.showSimpleCommandPopup(activity, message, "", 4);
            else TouchMainActivity.showSimpleCommandPopup(activity, message, "", 5);
        }
    }

    @Override
    public void onLast() {
        activity.closeSearchInput();
        activity.initLyricView();
    }
}
