/*
 * Callback that receives a delete-list song whose row state changed.
 */
package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongItem;

public interface SongChangeListener {
    void onSongChanged(SongItem song);
}
