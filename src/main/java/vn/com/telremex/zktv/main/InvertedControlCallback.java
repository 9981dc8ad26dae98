/*
 * On each message, sends the bitwise complement of MyApplication.controlMask as a decimal string,
 * together with the message, through sendControlMask. Any exception from the send is silently
 * dropped.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

final class InvertedControlCallback implements MessageListener {
    final KTVMainActivity activity;

    InvertedControlCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String message) {
        // ~ flips every bit, so for example a mask of 5 becomes -6 and the text sent is "-6".
        int inverted = ~MyApplication.controlMask;
        String logBinary = "controlData = " + Integer.toBinaryString(inverted);
        String value = new StringBuilder(String.valueOf(inverted)).toString();
        try {
            ((MyApplication) activity.getApplication()).sendControlMask(message, value);
        } catch (Exception e) {}
    }
}
