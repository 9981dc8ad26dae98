/*
 * Handles a callback's hide, cancel and OK events; every path first stops the waiting state.
 * Cancel resets the session and a second later runs DelayedStatusRunnable to reconnect; OK resets
 * the session when step is 0 and otherwise runs update action 1.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import vn.com.telremex.Touch.BlockCommand.ScoreCallback;

final class CountdownListener implements ScoreCallback {
	final TouchMainActivity activity;
	private final int step;

	CountdownListener(TouchMainActivity el, int inStep) {
		activity = el;
		step = inStep;
	}

	public void onHidden() {
		TouchMainActivity.stopWaiting(activity);
	}

	public void onCancel() {
		TouchMainActivity.stopWaiting(activity);
		activity.resetSession();
		new Handler().postDelayed(new DelayedStatusRunnable(this), 1000);
	}

	public void onOk() {
		TouchMainActivity.stopWaiting(activity);
		if (step == 0) {
			activity.resetSession();
		} else {
			activity.checkUpdateAction(1);
		}
	}
}
