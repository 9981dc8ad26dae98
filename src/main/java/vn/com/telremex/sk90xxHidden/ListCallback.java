package vn.com.telremex.sk90xxHidden;

import vn.com.telremex.model.SongItem;

/**
 * Song list events of the hidden-songs screen.
 */
public interface ListCallback {
    void hide();
    void onSongChecked(SongItem song);
    void showCount(int count);
}
