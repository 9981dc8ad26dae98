package vn.com.telremex.ColorLyric;

/**
 * Result of loading a colour lyric: the lyric, or null when it could not be read.
 */
public interface LyricLoadCallback {
	void onLyricLoaded(LyricInfo info);
}
