package vn.com.telremex.zktv.FragPlaylist;

import android.view.View;

/**
 * Listener cho sư kiện ấn vào data của song trong Playlist.
 */
final class GlowPlayListDataClickListener implements View.OnClickListener {
    /**
     * Đối tượng nội bộ.
     */
    final MyGlowPlayList playlist;

    /**
     * Khởi tạo.
     */
    GlowPlayListDataClickListener(final MyGlowPlayList pl) {
        this.playlist = pl;
    }

    /**
     * Ấn vào chỗ hiển thị data của song.
     */
    @Override
    public final void onClick(final View v) {
        // A tap only plays when a song is bound and a listener is set. Without either, the tap is
        // silently ignored.
        if (this.playlist.songView.getDataSong() != null && this.playlist.actionListener != null) {
            this.playlist.actionListener.playSong(this.playlist.songView.getDataSong());
        }
    }
}
