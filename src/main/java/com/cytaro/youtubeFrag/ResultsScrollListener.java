/*
 * Watches scrolling of the results grid. Near the end of the list it schedules LoadNextPageTask,
 * and a touch scroll stops playback and closes open item popups. Page loads are throttled through
 * the fragment's lastLoadTime and share autoCompleteTimer with searches, so a scheduled page load
 * replaces any pending search.
 */
package com.cytaro.youtubeFrag;

import android.widget.AbsListView;

import java.util.Timer;

final class ResultsScrollListener
        implements AbsListView.OnScrollListener {

    private final SoundCloudSearchFragment fragment;

    private int lastFirstVisible;

    ResultsScrollListener(SoundCloudSearchFragment fragment) {
        this.fragment = fragment;
        lastFirstVisible = 0;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.items != null && fragment.items.size() != 0) {
            int threshold = fragment.thresholdLoadMore;
            // Near the end of the list: load the next page, at most once every 3 seconds
            if (totalItemCount - threshold > 0 && firstVisibleItem + visibleItemCount > totalItemCount - threshold) {
                // While searchState is -1 no page is loaded.
                if (fragment.searchState == -1) {
                    String tag = fragment.tag2;
                } else {
                    String query = fragment.query;
                    if (query != null && !query.equals("") && !query.equals(" ")) {
                        if (System.currentTimeMillis() - fragment.lastLoadTime >= 3000L) {
                            fragment.lastLoadTime = System.currentTimeMillis();
                            fragment.cancelSearchTimer();
                            fragment.autoCompleteTimer = new Timer();
                            fragment.autoCompleteTimer.schedule(new LoadNextPageTask(fragment, query), 500L);
                        }
                    } else {
                        // A blank query resets the fragment to its guide state instead of paging.
                        fragment.onItemChanged(0, 0, "");
                    }
                }
            }

            try {
                lastFirstVisible = firstVisibleItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (fragment.host != null) {
                    fragment.host.onPlaybackStopped();
                }
                fragment.closePopups();
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            default:
                break;
        }
    }
}
