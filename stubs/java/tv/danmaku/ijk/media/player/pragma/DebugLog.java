/*
 * Stand-in for ijkplayer's DebugLog: writes to the Android log.
 */
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
