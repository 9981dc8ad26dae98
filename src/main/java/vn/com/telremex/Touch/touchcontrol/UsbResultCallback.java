/*
 * Turns the player's USB list reply into CodeLabel entries and hands them to addDataManager, or
 * shows the usb_check_1 message when none can be read.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.CodeLabel;

final class UsbResultCallback implements vn.com.telremex.application.InputListener {
    final TouchMainActivity activity;

    UsbResultCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String resultString) {
        String logTag = activity.logTag;
        String message = "resultString = " + resultString;
        ArrayList listResult = new ArrayList();
        if (!resultString.equals("")) {
            // entries are separated by "==", each entry is "<code>_<label>"
            String[] linePart = resultString.split("==");
            // For example, "1_Disk==2_Music" gives codes 1 and 2 with those labels. A part such as
            // "3_a_b", or one without an underscore, is skipped, and a non-numeric code makes
            // parseInt throw NumberFormatException.
            for (int i = 0; i < linePart.length; i++) {
                CodeLabel tempCode = new CodeLabel();
                String[] lineData = linePart[i].split("_");
                if (lineData.length == 2) {
                    tempCode.code = Integer.parseInt(lineData[0]);
                    tempCode.label = lineData[1];
                    listResult.add(tempCode);
                }
            }
        }
        String message2 = "listResult size = " + listResult.size();
        if (listResult.size() > 0) {
            // When there are entries but no addDataManager, the list is dropped without a message.
            if (activity.addDataManager != null) {
                activity.addDataManager.setUsbList(listResult);
            }
        } else {
            activity.showMessage(activity.getResources().getString(R.string.usb_check_1));
        }
    }
}
