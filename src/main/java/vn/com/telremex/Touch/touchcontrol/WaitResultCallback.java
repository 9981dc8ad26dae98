/*
 * Reacts to the player's reply about the add list. OK clears the activity's add list through
 * clearAddList; WAIT shows a blocking message built from usb_check_3a and usb_check_3b on two
 * lines; null or any other text does nothing.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;

final class WaitResultCallback implements vn.com.telremex.application.ResultListener {
    final TouchMainActivity activity;

    WaitResultCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResultText(String resultString) {
        String logTag = activity.logTag;
        String message = "resultString = " + resultString;
        if (resultString != null) {
            if (resultString.equals("OK")) {
                activity.clearAddList();
            } else if (resultString.equals("WAIT")) {
                String lyricText = (activity.getResources().getString(R.string.usb_check_3a) + "\n") + activity.getResources().getString(R.string.usb_check_3b);
                activity.showBlockMessage(lyricText);
            }
        }
    }
}
