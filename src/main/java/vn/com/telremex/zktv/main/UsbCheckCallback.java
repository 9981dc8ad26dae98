/*
 * Handles the text result of a USB check. "OK" clears the add list, and "WAIT" shows a sticky
 * two-line message built from usb_check_3a and usb_check_3b. Null or any other text does nothing.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.ResultListener;

final class UsbCheckCallback implements ResultListener {
    final KTVMainActivity activity;

    UsbCheckCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResultText(String resultString) {
        String tag = activity.logTag;
        tag = activity.logTag;
        String result = "resultString = " + resultString;
        // equals is case-sensitive, so "ok" or "wait" falls through with no action.
        if (resultString != null)
            if (resultString.equals("OK"))
                activity.clearAddList();
            else if (resultString.equals("WAIT"))
                activity.showStickyMessage(
                        activity.getResources()
                                .getString(R.string.usb_check_3a)
                                + "\n"
                                + activity.getResources()
                                .getString(R.string.usb_check_3b));
    }
}
