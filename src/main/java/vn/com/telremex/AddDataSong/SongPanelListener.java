package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongItem;

/**
 * Events of the delete list: hide the keyboard panel, or toggle a song.
 */
public interface SongPanelListener {
    void hideLayout();
    void toggleSong(SongItem item);
}
