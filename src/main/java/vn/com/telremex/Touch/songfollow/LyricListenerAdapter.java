/*
 * Relays the add, remove and play requests raised by a LyricPanel to the fragment's
 * playerCallback, which it reaches through the SongFollowCallback that created it. Each request is
 * dropped while playerCallback is null.
 */
package vn.com.telremex.Touch.songfollow;

import vn.com.telremex.Lyric.LyricListener2;
import vn.com.telremex.model.SongItem;

final class LyricListenerAdapter implements LyricListener2 {
    /**
     * Used only to reach the fragment; no state of the callback itself is read.
     */
    final SongFollowCallback callback;

    LyricListenerAdapter(SongFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAddSong(SongItem songData) {
        if(callback.fragment.playerCallback!=null)
        {
            callback.fragment.playerCallback.addSong(songData) ;
        }
    }

    @Override
    public final void onRemoveSong(SongItem songData) {
        if(callback.fragment.playerCallback!=null)
        {
            callback.fragment.playerCallback.removeSong(songData) ;
        }
    }

    @Override
    public final void onPlaySong(SongItem songData) {
        if(callback.fragment.playerCallback!=null)
        {
            callback.fragment.playerCallback.playSong(songData) ;
        }
    }
}
