package vn.com.telremex.Touch.listener;

import vn.com.telremex.model.SongItem;

/**
 * Row events of a song list adapter: tap, preview stop, drag to the playlist (by position or onto
 * a section), a group of songs picked, and the lyric preview.
 */
public interface SongActionListener {
	void onSongTapped(SongItem song, int position);
	void onPlayStopped(int action, SongItem song);
	void onSongMoved(SongItem song, int action, float x, float y);
	void onSongMovedToSection(SongItem song, String section, float x, float y);
	void onSelectionChanged(boolean fromTap, String query, int[] selectedIds);
	void showLyric(SongItem song);
	void onSongAction(SongItem song);
}
