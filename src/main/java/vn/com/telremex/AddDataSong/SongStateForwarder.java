/*
 * SongAdapter binds one of these to each row's SongItem. On a state change it stores the flag in
 * dirty and passes the song to the adapter's listener.
 */
package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongItem;

final class SongStateForwarder implements StateChangeListener {
    final SongAdapter owner;
    private final SongItem song;

    SongStateForwarder(SongAdapter adapter, SongItem model) {
        owner = adapter;
        song = model;
    }

    @Override
    public final void onStateChanged(boolean checked) {
        // Without a listener, the flag is not stored either.
        if (owner.listener != null) {
            song.dirty = checked;
            owner.listener.onSongChanged(song);
        }
    }
}
