package vn.com.telremex.zktv.main;

import android.os.Handler;

import java.util.ArrayList;
import java.util.TimerTask;

import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.application.MyApplication;

/**
 * Looks up the title of the first song in the queue and posts
 * the result to the activity's download listener.
 */
final class SongInfoTask extends TimerTask {
	// Reference to the enclosing activity for database access
	final KTVMainActivity activity;

	// The id of the last successfully resolved song
	// Used to avoid redundant database lookups
	int lastSongId;

	// The resolved song title to display
	String title;

	// Handler to post results back to the main thread
	private Handler handler = new SongInfoHandler(this);

	/**
	 * Constructor.
	 * @param activity The KTVMainActivity this task belongs to
	 */
	SongInfoTask(KTVMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checks the queue for the first song, looks up its title in the
	 * database and posts the result to the handler.
	 */
	@Override
	public final void run() {
		try {
			// Get the first song in the queue
			int tempID = ((SongItem) ((MyApplication) this.activity.appContext
					.getApplicationContext()).getPlaylist().get(0)).groupId;

			new StringBuilder("tempID = ").append(tempID).toString();

			// Only look up the title if the song id has changed since last check; the same song
			// keeps the title found before
			if (this.lastSongId != tempID) {
				// Reset title for this song (will be set only if we find a match)
				this.title = "";
				ArrayList<SongItem> resultList = SongSearch.loadByNames(
						new StringBuilder(String.valueOf(tempID)).toString(),
						"0", this.activity.appContext);

				// If we found a match, use its subtitle as the title
				if (!resultList.isEmpty()) {
					this.title = ((SongItem) resultList.get(0)).subtitle;
					this.lastSongId = tempID;

				// For device type 6, try a second lookup if the first found nothing
				} else if (MyApplication.deviceType == 6) {
					ArrayList<SongItem> resultList2 = SongSearch
							.loadBySpan(
									new StringBuilder(String.valueOf(tempID))
											.toString(), "0",
									this.activity.appContext);

					// If the second lookup found something, use it
					if (!resultList2.isEmpty()) {
						this.title = ((SongItem) resultList2.get(0)).subtitle;
						this.lastSongId = tempID;
					}
				}
			}

			// Signal completion to the UI
			this.handler.sendEmptyMessage(0);

		} catch (Exception e) {
			// Post error message to handler
			this.handler.sendEmptyMessage(1);
		}
	}
}
