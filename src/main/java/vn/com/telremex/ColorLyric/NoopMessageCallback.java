/*
 * Handler callback that ignores every message and returns false, so the Handler's own
 * handleMessage still runs.
 */
package vn.com.telremex.ColorLyric;

import android.os.Message;

final class NoopMessageCallback implements android.os.Handler.Callback {
	final VideoPlayerActivity owner;

	NoopMessageCallback(VideoPlayerActivity instance) {
		owner = instance;
	}

	public final boolean handleMessage(Message message) {
		return false;
	}
}
