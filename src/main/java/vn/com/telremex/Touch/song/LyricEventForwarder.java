/*
 * Relays add, remove and play requests from a lyric panel to the fragment's event listener,
 * reached through the callback, its load handler and that handler's delayed task; each event is
 * dropped when no listener is set.
 */
package vn.com.telremex.Touch.song;

import vn.com.telremex.Lyric.LyricListener2;
import vn.com.telremex.model.SongItem;

// Forwards lyric screen events to the fragment's event listener.
final class LyricEventForwarder implements LyricListener2 {

    final SongEventCallback owner;

    LyricEventForwarder(SongEventCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void onAddSong(SongItem song) {
        // The listener is read anew on each event, so one set after the panel opened still
        // receives it.
        if (owner.loader.task.owner.eventListener != null) {
            owner.loader.task.owner.eventListener.addSong(song);
        }
    }

    /**
     * Removing from the lyric popup is reported as removeSong.
     */
    @Override
    public final void onRemoveSong(SongItem song) {
        if (owner.loader.task.owner.eventListener != null) {
            owner.loader.task.owner.eventListener.removeSong(song);
        }
    }

    @Override
    public final void onPlaySong(SongItem song) {
        if (owner.loader.task.owner.eventListener != null) {
            owner.loader.task.owner.eventListener.playSong(song);
        }
    }
}
