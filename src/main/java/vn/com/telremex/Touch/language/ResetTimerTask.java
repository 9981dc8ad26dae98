/*
 * Runs on the Timer's background thread and only posts an empty message, leaving the callback to
 * FragmentHandler's thread.
 */
package vn.com.telremex.Touch.language;

import java.util.TimerTask;

final class ResetTimerTask extends TimerTask {
	final LanguageFragment fragment;

	ResetTimerTask(LanguageFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		fragment.handler.sendEmptyMessage(0);
	}
}
