/*
 * On each message, reads MyApplication.controlData once, turns it into a decimal string and sends
 * it together with the message through sendControlData.
 */
package vn.com.telremex.zktv.main;

import android.util.Log;

import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

final class ControlValueCallback implements MessageListener {
    final KTVMainActivity activity;

    ControlValueCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String message) {
        // The value is read once into a local, so the text that is logged and the text that is
        // sent come from the same number.
        int controlValue = MyApplication.controlData;
        String logBinary = "controlData in binary = " + Integer.toBinaryString(controlValue);
        String logInteger = "controlData in integer = " + controlValue;
        // The plain decimal form is sent: controlData 5 gives "5", not its binary "101".
        String value = new StringBuilder(String.valueOf(controlValue)).toString();
        // Any exception from sending is logged, so a failed send leaves a trace here.
        try {
            ((MyApplication) activity.getApplication()).sendControlData(message, value);
        } catch (Exception e) {
            Log.e("ControlValueCallback", "sendControlData failed, " + logInteger, e);
        }
    }
}
