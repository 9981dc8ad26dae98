package vn.com.telremex.Touch.listener;

/**
 * Told when the song data of the machine has been loaded.
 */
public interface TouchUpdateListener {
	void onSongDataLoaded();
}
