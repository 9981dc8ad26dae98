/*
 * Handles the gestures of one bound row, holding the position and song from the time of binding.
 * It forwards lyric, move and batch gestures to the adapter's SongActionListener after a null
 * check. On selection it sets the row's local flag and stores the favourite through
 * PlaybackController and SongSearch.
 */
package vn.com.telremex.Touch.songfollow;

import vn.com.telremex.Touch.CustomView.PlaylistEditCallback;
import vn.com.telremex.Touch.playback.PlaybackController;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;

final class SongItemListener implements PlaylistEditCallback {
    /**
     * Fixed when the row is bound. The adapter makes a new listener on each rebind, so these stay
     * tied to that bind.
     */
    final private int position;
    final private SongItem song;
    SongFollowAdapter adapter;

    SongItemListener(SongFollowAdapter adapter, int position, SongItem song) {
        this.adapter = adapter;
        this.position = position;
        this.song = song;
    }

    /**
     * The start of a gesture opens the lyric panel for the bound song.
     */
    @Override
    public final void onBegin() {
        if(adapter.listener!=null)
            adapter.listener.showLyric(song);
    }

    @Override
    public final void onItemChange(SongItem songData) {
    }

    @Override
    public final void onItemMove(SongItem songData, int index, float offSetX, float offSetY) {

        // index reaches SongFollowCallback as the playTime of onSongMoved.
        if(adapter.listener!=null)
            adapter.listener.onSongMoved(songData,index,offSetX,offSetY);

    }

    @Override
    public final void onItemUpdate(SongItem songData, String singerId, float offSetX, float offSetY) {
        if(adapter.listener!=null)
            adapter.listener.onSongMovedToSection(songData , singerId , offSetX , offSetY);
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onEnd() {

    }

    @Override
    public final void onBatchUpdate(boolean add, String songTitle, int[] chamSinger) {
        // SongFollowCallback takes no action on this call.
        if(adapter.listener!=null)
            adapter.listener.onSelectionChanged(add, songTitle, chamSinger);
    }

    /**
     * Marks the item at the position captured at bind time. The id and rank sent to
     * PlaybackController and SongSearch come from the song argument. init runs before setFavourite
     * on every call.
     */
    @Override
    public final void onSelection(boolean add, SongItem song) {
        // If the list is shorter than position when this runs, get throws
        // IndexOutOfBoundsException before either store is updated.
        adapter.songs.get(position).local = add;
        PlaybackController.init(adapter.mainActivity.getApplicationContext());
        PlaybackController.setFavourite(add, String.valueOf(song.songId), song.rank);
        SongSearch.hasEntry(String.valueOf(song.songId), String.valueOf(song.rank), add, adapter.context);
    }
}
