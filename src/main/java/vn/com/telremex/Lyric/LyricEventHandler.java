/*
 * Reacts to events from the lyrics view. It hides the view and forwards song requests to the
 * panel's optional listener, or records a like change for the current song. Each song action hides
 * the lyrics view before the listener is told, and nothing is forwarded when no listener is set.
 */
package vn.com.telremex.Lyric;

import vn.com.telremex.Touch.playback.PlaybackController;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;

final class LyricEventHandler implements LyricListener {
    final LyricPanel owner;

    LyricEventHandler(LyricPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onLyricsHidden() {
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the placeholder replaces the lyrics while
        // the lyrics keep their layout space.
        this.owner.lyricsView.setVisibility(4);
        this.owner.placeholderView.setVisibility(0);
    }

    @Override
    public final void onSongSelected(SongItem song) {
        this.owner.lyricsView.setVisibility(4);
        if (this.owner.listener != null) {
            this.owner.listener.onAddSong(song);
        }
    }

    @Override
    public final void onLikeChanged(boolean liked) {
        // Without a current song the like change is dropped. Otherwise the like is stored in the
        // song's local field, then passed to the playback controller and the search module, keyed
        // by the song id and rank as strings.
        if (this.owner.currentSong != null) {
            this.owner.currentSong.local = liked;
            PlaybackController.init(this.owner.context);
            PlaybackController.setFavourite(liked, String.valueOf(this.owner.currentSong.songId), this.owner.currentSong.rank);
            SongSearch.hasEntry(String.valueOf(this.owner.currentSong.songId), String.valueOf(this.owner.currentSong.rank), liked, this.owner.context);
        }
    }

    @Override
    public final void onSongRemoved(SongItem song) {
        this.owner.lyricsView.setVisibility(4);
        if (this.owner.listener != null) {
            this.owner.listener.onRemoveSong(song);
        }
    }

    @Override
    public final void onSongDeleted(SongItem song) {
        this.owner.lyricsView.setVisibility(4);
        if (this.owner.listener != null) {
            this.owner.listener.onPlaySong(song);
        }
    }
}
