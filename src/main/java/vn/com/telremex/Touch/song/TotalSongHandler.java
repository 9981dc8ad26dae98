/*
 * Takes the total posted by the song count task, stores it on the fragment, shows the empty view
 * for zero or negative totals and hides it otherwise, and passes the total with the search text to
 * the fast scroller.
 */
package vn.com.telremex.Touch.song;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// Receives the total song count and updates the empty view and the fast scroller.
final class TotalSongHandler extends Handler {

    final ScreenFragment owner;

    TotalSongHandler(ScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        int total = msg.getData().getInt("TotalSong");
        owner.totalSongs = total;
        String tag = owner.logTag;
        String logMsg = "handlerLoadTotalSong : " + total;

        if (total > 0) {
            owner.emptyView.setVisibility(View.INVISIBLE);
        } else {
            owner.emptyView.setVisibility(View.VISIBLE);
        }
        owner.fastScroller.updateCount(total, 1, owner.searchText, owner.deleteSearchView);
    }
}
