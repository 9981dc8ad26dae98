package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongInfo;

/**
 * A song of the add list was picked or unpicked.
 */
public interface SelectionListener {
    void toggleSong(SongInfo song);
}
