/*
 * Records the list's scroll state on the owning AddSongList and calls its loadCallback's
 * onScrollIdle when scrolling stops.
 */
package vn.com.telremex.AddDataSong;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final AddSongList owner;
    private int lastState = 0;
    private boolean loading = false;

    ScrollListener(AddSongList list) {
        owner = list;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemCount = 0;
        // The state is stored before the switch, so the owner sees every state, including those
        // the switch ignores.
        owner.scrollState = scrollState;
        switch (scrollState) {
            // 0 and 1 are AbsListView's SCROLL_STATE_IDLE and SCROLL_STATE_TOUCH_SCROLL. A fling
            // (2) only updates scrollState.
            case 0:
                if (owner.loadCallback != null) {
                    owner.loadCallback.onScrollIdle();
                    return;
                }
                return;
            case 1:
                if (owner.songs != null) {
                    itemCount = owner.songs.size();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
