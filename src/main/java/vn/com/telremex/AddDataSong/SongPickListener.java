/*
 * Callback invoked with the SongInfo of a picked row.
 */
package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongInfo;

public interface SongPickListener {
    void onSongPicked(SongInfo info);
}
