package vn.com.telremex.zktv.FragPlaylist;

import vn.com.telremex.model.SongItem;

/**
 * Interface để nhận các lệnh từ Playlist.
 */
public interface PlaylistActionListener {
    /**
     * Thêm 1 bài hát.
     */
    void addSong(final SongItem song);

    /**
     * Chèn bài hát vào vị trí index.
     */
    void insertSong(final SongItem song, final int index);

    /**
     * Xóa bài hát tại vị trí index.
     */
    void removeSongAt(final int index);

    /**
     * Xóa bài hát.
     */
    void removeSong(final SongItem so);

    /**
     * Di chuyển bài hát tới vị trí index.
     */
    void moveSong(final SongItem song, final int index);

    /**
     * Bấm phát bài này.
     */
    void playSong(final SongItem song);

    /**
     * Bấm phát bài ở vị trí index.
     */
    void playSongAt(final SongItem song, final int index);
}
