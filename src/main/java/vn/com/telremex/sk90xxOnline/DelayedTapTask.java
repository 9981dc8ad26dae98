package vn.com.telremex.sk90xxOnline;

import vn.com.telremex.model.SongItem;

/**
 * Song list events of the online songs dialog.
 */
public interface DelayedTapTask {
    void hideView();
    void showCount(int count);
    void toggleSelection(SongItem song);
}
