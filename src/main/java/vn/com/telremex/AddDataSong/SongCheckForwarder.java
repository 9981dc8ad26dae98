/*
 * Passes a row's check change from SongListAdapter to its pick listener, after storing the new
 * flag in isActive on the song bound to the row.
 */
package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongInfo;

final class SongCheckForwarder implements SongCheckListener {
    final SongListAdapter owner;
    private final SongInfo song;

    SongCheckForwarder(SongListAdapter adapter, SongInfo model) {
        owner = adapter;
        song = model;
    }

    @Override
    public final void onSongChecked(boolean selected, SongInfo clicked) {
        // With no listener, isActive is not updated either.
        if (owner.listener != null) {
            song.isActive = selected;
            owner.listener.onSongPicked(clicked);
        }
    }
}
