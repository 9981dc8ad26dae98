package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that processes song info task results on the UI thread.
 */
final class SongInfoHandler extends Handler {
	// Reference to the parent timer task
	final SongInfoTask task;

	/**
	 * Constructor.
	 * @param theTitleTask The parent task
	 */
	SongInfoHandler(SongInfoTask theTitleTask) {
		super();  // Call Handler constructor (attach to current Looper)
		task = theTitleTask;
	}

	/**
	 * Handles song info results by notifying the download listener.
	 * @param msg Message: 0 = success, other = failure
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 0) {
			// Success: pass the resolved title and song id
			if (task.activity.downloadListener != null) {
				task.activity.downloadListener.onSongInfo(task.title, task.lastSongId);
			}
		} else {
			// Failure: notify the download listener that song info is unavailable
			if (task.activity.downloadListener != null) {
				task.activity.downloadListener.onSongInfo("", -1);
			}
		}
	}
}
