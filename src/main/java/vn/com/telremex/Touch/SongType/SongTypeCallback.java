package vn.com.telremex.Touch.SongType;

/**
 * A song type was picked in the song type tab.
 */
public interface SongTypeCallback {
	void onSongTypeSelected(int type);
}
