/*
 * Watches the fragment's ListView. Near the end of the loaded rows it asks the SongPager for the
 * next page, throttled when a keyword or fragment name is set. Scrolling down hides the total view
 * and scrolling up shows it. It also mirrors the scroll state into the fragment and, with exactly
 * six songs, toggles the total view on each touch-scroll start.
 */
package vn.com.telremex.Touch.songfollow;

import android.view.View;
import android.widget.AbsListView;

final class SongFollowScrollListener implements AbsListView.OnScrollListener {
    final SongFollowFragment fragment;

    SongFollowScrollListener(SongFollowFragment fragment) {
        this.fragment = fragment;
        lastFirstVisible = 0;
        displayed = false;
    }

    /**
     * The first visible row from the previous onScroll, used to tell scroll direction.
     */
    private int lastFirstVisible;
    /**
     * The state to apply on the next toggle; it starts false, so the first touch-scroll hides the
     * total view.
     */
    private boolean displayed;


    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Nothing happens before loadSongs has made a pager.
        if (fragment.loader != null) {

            int searchLength = 0;

            if (fragment.keyword != null && fragment.keyword.trim().length() > 0) {
                searchLength = fragment.keyword.trim().length();
            }

            int margin;

            // The trimmed keyword length sets how many rows before the end trigger a request: 75
            // with no keyword, 30 for one character and 10 for longer. This margin applies only
            // when the fragment name is empty; otherwise it is 75.
            switch (searchLength) {
                case 0:
                    margin = 75;
                    break;
                case 1:
                    margin = 30;
                    break;
                default:
                    margin = 10;
                    break;
            }

            // For example, with keyword "ab", 100 loaded rows, first visible 85 and 6 visible: 91
            // > 100 - 10, so the next page is requested.
            if (firstVisibleItem + visibleItemCount > totalItemCount - (fragment.fragment.equals("") ? margin : 75)) {

                // With a keyword or a fragment name, the first request goes at once, the second
                // only after loadInterval (2000 ms), and every later one at least 500 ms after the
                // previous one.
                if ((fragment.keyword != null && fragment.keyword.trim().length() > 0) || !fragment.fragment.equals("")) {

                    if (fragment.loadCount == 0) {
                        fragment.loader.nextPage();
                        fragment.lastLoadTime = System.currentTimeMillis();
                        fragment.loadCount++;
                    } else if (fragment.loadCount == 1) {
                        if (System.currentTimeMillis() - fragment.lastLoadTime > fragment.loadInterval) {
                            fragment.loader.nextPage();
                            fragment.lastLoadTime = System.currentTimeMillis();
                            fragment.loadCount++;
                        }
                    } else {
                        if (System.currentTimeMillis() - fragment.lastLoadTime > 500) {
                            fragment.loader.nextPage();
                            fragment.lastLoadTime = System.currentTimeMillis();
                            fragment.loadCount++;
                        }
                    }
                } else {
                    // Without either, every onScroll inside the margin asks for the next page and
                    // loadCount is left unchanged.
                    fragment.loader.nextPage();
                    fragment.lastLoadTime = System.currentTimeMillis();
                }
            }

            try {
                // A larger first visible index means the list moved down, so the total view is
                // hidden to give the rows room.
                if (lastFirstVisible < firstVisibleItem) {
                    fragment.totalView.setDisplay(false);
                    fragment.totalView.setVisibility(View.GONE);
                }
                if (lastFirstVisible > firstVisibleItem) {
                    fragment.totalView.setVisibility(View.VISIBLE);
                    fragment.totalView.setDisplay(true);
                }
                // Updated on every call inside the margin or not, so direction always compares
                // consecutive calls.
                lastFirstVisible = firstVisibleItem;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

        // Stored so the fragment knows whether the list is at rest.
        fragment.scrollState = scrollState;

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Only a list of exactly six songs toggles: the first touch-scroll hides the total
                // view, the next shows it, and so on.
                if (fragment.songs != null && fragment.songs.size() == 6) {

                    fragment.totalView.setDisplay(displayed);
                    if (displayed) {
                        fragment.totalView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.totalView.setVisibility(View.GONE);

                    }

                    displayed = !displayed;
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            default:
                break;
        }

    }
}
