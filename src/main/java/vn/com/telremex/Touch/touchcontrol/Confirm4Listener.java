/*
 * Handles accept and cancel from a confirm control. Accept sends a device command, either at once
 * or through a confirmation popup, and MyApplication's static confirmEnabled and connectionType
 * choose which. Cancel closes search and resets the lyric view.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.ConfirmCallback;
import vn.com.telremex.application.MyApplication;

final class Confirm4Listener implements ConfirmCallback {
    final TouchMainActivity activity;

    Confirm4Listener(TouchMainActivity activity) { this.activity = activity; }

    @Override
    public void onAccept() {
        activity.closeSearchInput();
        // With confirmation off, the command goes out at once: connection type 0 sends command 16
        // with argument 0, and any other type sends the one-byte command 24.
        if (!MyApplication.confirmEnabled) {
            if (MyApplication.connectionType == 0) ((MyApplication) activity.getApplication()).sendCommand((byte) 16, (int) 0);
            else {
                String tag = activity.logTag;
                ((MyApplication) activity.getApplication()).sendCommand((byte) 24);
            }
        } else {
            // With confirmation on, the prompt is the confirm_4 text plus a question mark, and the
            // popup kind is 6 for connection type 0 and 7 for any other type.
            String message = activity.getResources().getString(R.string.confirm_4) + "?";
            if (MyApplication.connectionType == 0) TouchMainActivity.showSimpleCommandPopup(activity, message, "", 6);
            else TouchMainActivity.showSimpleCommandPopup(activity, message, "", 7);
        }
    }

    @Override
    public void onCancelled() {
        activity.closeSearchInput();
        activity.initLyricView();
    }
}
