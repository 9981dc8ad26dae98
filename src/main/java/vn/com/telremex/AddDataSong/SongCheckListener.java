/*
 * Callback that reports a row's check state together with its SongInfo.
 */
package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongInfo;

public interface SongCheckListener {
    void onSongChecked(boolean status, SongInfo info);
}
