/*
 * When a message arrives, sends MyApplication.controlData as decimal text together with that
 * message; any exception from the send is caught and dropped, so a failed send changes nothing
 * here and is not reported.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

final class ControlDataReader implements MessageListener {
	final TouchMainActivity activity;

	ControlDataReader(TouchMainActivity el) {
		activity = el;
	}

	public void onMessage(String str) {
		int controlData = MyApplication.controlData;
		String str2 = "controlData in binary = " + Integer.toBinaryString(controlData);
		String str4 = "controlData in integer = " + controlData;
		String strControlData = new StringBuilder(String.valueOf(controlData)).toString();
		try {
			((MyApplication) this.activity.getApplication()).sendControlData(str, strControlData);
		} catch (Exception e) {
		}
	}
}
