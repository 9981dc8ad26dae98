package vn.com.telremex.Lyric;

import vn.com.telremex.model.SongItem;

/**
 * Song actions chosen in the song lyric popup (LyricPanel): add the song to the playlist,
 * remove it, or play it.
 */
public interface LyricListener2 {
	void onAddSong(SongItem song);

	void onRemoveSong(SongItem song);

	void onPlaySong(SongItem song);
}
