/*
 * Handler callback for a LyricPlayer: on any message, if the player is not stopped, it calls
 * setPlaying(false) and prints any exception. It always returns true, which marks the message as
 * handled.
 */
package vn.com.telremex.ColorLyric;

import android.os.Message;

final class LyricMessageCallback implements android.os.Handler.Callback {
	final LyricPlayer host;

	LyricMessageCallback(LyricPlayer instance) {
		host = instance;
	}

	@Override
	public final boolean handleMessage(Message message) {
		if (!host.isStopped()) {
			try {
				host.setPlaying(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				LyricLoadListener2 listener = host.listener;
				String path = host.lyricPath;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
