/*
 * Receives a song whose check state changed; SongCheckListener calls it after updating dirty.
 */
package vn.com.telremex.sk90xxOnline;

import vn.com.telremex.model.SongItem;

public interface SongSelectionListener {
    void onSongSelected(SongItem song);
}
