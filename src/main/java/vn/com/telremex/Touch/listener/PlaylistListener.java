package vn.com.telremex.Touch.listener;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;

/**
 * The machine's playlist as the playlist tab changes it: play the song at a position, send the
 * reordered list, or re-run the current list search.
 */
public interface PlaylistListener {
	void onPlaySong(SongItem song, int position);
	void onSongsChanged(ArrayList<SongItem> queueSongs);
	void onPlaylistChanged(int tabType, int position, String keyword);
}
