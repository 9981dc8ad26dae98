/*
 * Sends the bitwise complement of MyApplication.controlMask, as decimal text, with each incoming
 * message; send errors are swallowed.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MessageListener;
import vn.com.telremex.application.MyApplication;

final class ControlDataSender implements MessageListener {
	final TouchMainActivity activity;

	ControlDataSender(TouchMainActivity el) {
		activity = el;
	}

	public void onMessage(String message) {
		int controlData = MyApplication.controlMask;
		// Example: mask 5 gives ~5 = -6, sent as "-6".
		controlData = ~controlData;
		String str2 = "controlData = " + Integer.toBinaryString(controlData);
		String strControlData = new StringBuilder(String.valueOf(controlData)).toString();
		try {
			((MyApplication) this.activity.getApplication()).sendControlMask(message, strControlData);
		} catch (Exception e) {
		}
	}
}
