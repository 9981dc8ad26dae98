package vn.com.telremex.sk90xxOnline;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;

/**
 * The host's side of the online songs dialog.
 */
public interface OnlineListener {
    void onUpdateStart();
    void onMessage(String message);
    void onAddSong(ArrayList<SongItem> songs);
    void onUpdateAutoDownload(boolean autoAdd);
    void onCancelAddSong(ArrayList<SongItem> songs);
}
