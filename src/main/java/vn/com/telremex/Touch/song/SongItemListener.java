/*
 * Per-row callback for the song list. Move, section, change, batch-selection and lyric events go
 * to the adapter's SongActionListener when one is set, while the favourite toggle is handled here.
 * The row position and song are fixed at construction, so onBegin always shows the song of the row
 * that built this listener.
 */
package vn.com.telremex.Touch.song;

import vn.com.telremex.Touch.CustomView.PlaylistEditCallback;
import vn.com.telremex.Touch.playback.PlaybackController;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;

final class SongItemListener implements PlaylistEditCallback {

	SongItemListener(SongListAdapter adapter, int i, SongItem song1){
		owner = adapter;
		position = i;
		song = song1;
	}
	
	@Override
	public final void onItemUpdate(SongItem song_, String index, float x, float y) {
		if(owner.callback != null) owner.callback.onSongMovedToSection(song_, index, x, y);
	}

	@Override
	public final void onItemChange(SongItem song) {
		if(owner.callback != null) owner.callback.onSongAction(song);
	}

	@Override
	public final void onItemMove(SongItem song_, int index, float x, float y) {
		if(owner.callback != null) owner.callback.onSongMoved(song_, index, x, y);
	}

	@Override
	public final void onBegin() {
		// Uses the song captured at construction, not one passed in by the event.
		if(owner.callback != null) owner.callback.showLyric(song);
	}

	@Override
	public final void onBatchUpdate(boolean add, String charIndex, int[] songIds) {
		if(owner.callback != null) owner.callback.onSelectionChanged(add, charIndex, songIds);
	}

	@Override
	public final void onSelection(boolean bool, SongItem item) {
		// Favourite toggle: flags the song at this row's position in the adapter's list. It then
		// records the state with the playback controller and the search store, using the item's id
		// and rank.
		owner.songs.get(position).local = bool;
		// The controller is initialised with the application context before setFavourite is used.
		PlaybackController.init(owner.activity.getApplicationContext());
		if(bool){
			PlaybackController.setFavourite(true, String.valueOf(item.songId), item.rank);
		}else {
			PlaybackController.setFavourite(false, String.valueOf(item.songId), item.rank);
		}
		SongSearch.hasEntry(item.songId+"", item.rank+"", bool,owner.context);
	}

	@Override
	public final void onEnd() {
		// No action needed
	}
	@Override
	public void onRefresh() {
		// No action needed
	}

	final SongListAdapter owner;
	private final int position;
	private final SongItem song;
}
