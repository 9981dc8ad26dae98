/*
 * Links one row's check change to its SongItem: it stores the new state in song.dirty, then passes
 * the song to the adapter's listener.
 */
package vn.com.telremex.sk90xxOnline;

import vn.com.telremex.model.SongItem;

final class SongCheckListener implements CheckChangeListener {
    final SongAdapter adapter;
    private final SongItem song;

    SongCheckListener(SongAdapter adapter, SongItem song) {
        super();
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onCheckChanged(boolean checked) {
        // With no listener set, the change is dropped and dirty keeps its old value.
        if (this.adapter.listener != null) {
            this.song.dirty = checked;
            this.adapter.listener.onSongSelected(this.song);
        }
    }
}
