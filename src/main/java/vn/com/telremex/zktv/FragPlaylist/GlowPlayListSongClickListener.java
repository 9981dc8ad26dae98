package vn.com.telremex.zktv.FragPlaylist;

import android.view.View;

/**
 * Listener cho sư kiện ấn vào tên bài hát trong Playlist.
 */
final class GlowPlayListSongClickListener implements View.OnClickListener {
    /**
     * Đối tượng nội bộ.
     */
    final MyGlowPlayList playlist;

    /**
     * Khởi tạo.
     */
    GlowPlayListSongClickListener(final MyGlowPlayList pl) {
        this.playlist = pl;
    }

    /**
     * Ấn vào tên bài hát.
     */
    @Override
    public final void onClick(final View v) {
        // Same rule as the data listener: nothing happens until both a song and an actionListener
        // are present.
        if (this.playlist.songView.getDataSong() != null && this.playlist.actionListener != null) {
            this.playlist.actionListener.playSong(this.playlist.songView.getDataSong());
        }
    }
}
