/*
 * Parses a text response into CodeLabel entries and hands them to addDataListener.setUsbList. When
 * no valid entry results, it shows the usb_check_1 message instead.
 */
package vn.com.telremex.zktv.main;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.InputListener;
import vn.com.telremex.model.CodeLabel;

final class SongListParser implements InputListener {
    final KTVMainActivity activity;

    SongListParser(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String response) {
        String TAG = activity.logTag;
        TAG = activity.logTag;
        String result = "resultString = " + response;
        ArrayList<CodeLabel> listResult = new ArrayList<>();
        // An empty response skips parsing, so the list stays empty and the message is shown.
        if (!response.equals("")) {
            // entries are separated by "==", each one is "<code>_<label>"
            String[] str = response.split("==");
            for (int i = 0; i < str.length; i++) {
                String[] str2 = str[i].split("_");
                CodeLabel songInfo = new CodeLabel();
                // Any entry that does not split into exactly two parts is skipped.
                // "12_Pop==7_Rock==bad" yields codes 12 and 7. "3_a_b" splits into three parts and
                // is dropped, so a label containing "_" is lost.
                if (str2.length == 2) {
                    // A non-numeric code part makes parseInt throw NumberFormatException out of
                    // onInput, and the remaining entries are not parsed.
                    songInfo.code = Integer.parseInt(str2[0]);
                    songInfo.label = str2[1];
                    listResult.add(songInfo);
                }
            }
        }
        TAG = activity.logTag;
        TAG = "listResult size = " + listResult.size();
        if (listResult.size() > 0) {
            // When entries exist but addDataListener is null, the list is dropped and no message
            // is shown.
            if (activity.addDataListener != null)
                activity.addDataListener.setUsbList(listResult);
        } else
            activity.showBlockMessage(activity.getResources()
                    .getString(R.string.usb_check_1));
    }
}
