/*
 * On any message, clears the fragment's list state, asks the activity to start its download, then
 * rebuilds the song list, in that order.
 */
package vn.com.telremex.Touch.song;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

    final ScreenFragment owner;

    RefreshHandler(ScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.clearListState();
        owner.activity.startDownloadSafely();
        owner.refreshSongList();
    }
}
