/*
 * Timer task that sends an empty message with what 0 to the activity's handler on each tick.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

final class HandlerPingTask extends TimerTask {
	final TouchMainActivity activity;
	HandlerPingTask(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
