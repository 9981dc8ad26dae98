/*
 * Belongs to the looper of the thread that built the fragment, and turns the timer's background
 * message into an onTimerElapsed callback.
 */
package vn.com.telremex.Touch.language;

import android.os.Handler;
import android.os.Message;

final class FragmentHandler extends Handler {
	final LanguageFragment fragment;

	FragmentHandler(LanguageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.callbacks.onTimerElapsed();
	}
}
