package vn.com.telremex.Lyric;

import vn.com.telremex.model.SongItem;

/**
 * Events of the lyric panel's content view.
 */
public interface LyricListener {
	void onLyricsHidden();

	void onSongSelected(SongItem song);

	void onLikeChanged(boolean liked);

	void onSongRemoved(SongItem song);

	void onSongDeleted(SongItem song);
}
