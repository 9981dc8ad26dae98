/*
 * Hooks that SongListHandler calls to redraw the host's song list after a message.
 */
package vn.com.telremex.AddDataSong;

public interface SongListRefresher {
    void refreshSongAt();

    void reloadSongs();

    void refreshList();
}
