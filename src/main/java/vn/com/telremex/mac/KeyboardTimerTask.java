/*
 * Timer task that, on each run, sends an empty message with code 0 to the keyboard's handler.
 */
package vn.com.telremex.mac;

import java.util.TimerTask;

final class KeyboardTimerTask extends TimerTask {
	final MacKeyboard keyboard;

	KeyboardTimerTask(MacKeyboard keyboard) {
		super();
		this.keyboard = keyboard;
	}

	@Override
	public final void run() {
		keyboard.handler.sendEmptyMessage(0);
	}
}
