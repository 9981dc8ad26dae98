/*
 * Android Handler tied to one MacKeyboard; handleMessage reads that keyboard's listener field for
 * each message it receives.
 */
package vn.com.telremex.mac;

import android.os.Handler;
import android.os.Message;

final class KeyboardHandler extends Handler {

	final MacKeyboard keyboard;

	KeyboardHandler(MacKeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	@Override
	public final void handleMessage(Message msg) {
		MacKeyListener keyListener = keyboard.listener;
	}
}
