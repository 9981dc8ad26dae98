/*
 * Callback contract for native requests: what carries one of the ON_ constants, args holds values
 * under the ARG_ keys, and the boolean result goes back to the caller.
 */
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

public interface MidiPlayer$OnNativeInvokeListener {
	public static final int ON_CONCAT_RESOLVE_SEGMENT = 0x10000;
	public static final int ON_TCP_OPEN = 0x10001;
	public static final int ON_HTTP_OPEN = 0x10002;
	public static final int ON_LIVE_RETRY = 0x10004;

	public static final String ARG_URL = "url";
	public static final String ARG_SEGMENT_INDEX = "segment_index";
	public static final String ARG_RETRY_COUNTER = "retry_counter";

	public boolean onNativeInvoke(int what, Bundle args);
}
