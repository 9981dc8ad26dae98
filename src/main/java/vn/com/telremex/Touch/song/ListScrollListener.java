/*
 * Pages the song list from scroll callbacks and toggles the fast scroller. onScroll picks a row
 * threshold, then paces page requests through the fragment's lastActionTime and scrollStep, which
 * the auto-scroll timer also advances and the load handler resets. onScrollStateChanged records
 * each scroll state and reports touch scrolls as user interaction.
 */
package vn.com.telremex.Touch.song;

import android.view.View;
import android.widget.AbsListView;

import vn.com.telremex.application.MyApplication;

// Requests further pages as the song list nears its end and shows or hides the fast scroller.
final class ListScrollListener implements AbsListView.OnScrollListener {

    /**
     * Flips on each touch scroll of a six-song list and decides whether that scroll shows or hides
     * the fast scroller; it starts false, so the first such scroll hides it.
     */
    private boolean listVisible;
    /**
     * First visible position from the previous callback, compared with the new one to tell the
     * scroll direction.
     */
    private int lastFirstVisible;

    final ScreenFragment owner;

    ListScrollListener(ScreenFragment owner) {
        this.owner = owner;
        lastFirstVisible = 0;
        listVisible = false;
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleIndex, int visibleCount, int totalCount) {
        if (owner.songPager == null) {
            return;
        }

        // Without a song kind, the number of rows left before loading more depends on the search text length.
        int textLen = 0;
        if (owner.searchText != null && owner.searchText.trim().length() > 0) {
            textLen = owner.searchText.trim().length();
        }
        int lengthOffset;
        // Example: blank text gives 75, one trimmed character gives 30, two or more give 10; when
        // a song kind is set, the 75 default stays.
        switch (textLen) {
            case 0: lengthOffset = 75; break;
            case 1: lengthOffset = 30; break;
            default: lengthOffset = 10; break;
        }
        int triggerOffset = 75;
        if (owner.songKind.equals("")) {
            triggerOffset = lengthOffset;
        }

        // Total-only mode ignores row position and skips the fast scroller; it pages only with
        // auto-scroll on and more than 2000 ms since the last request.
        if (owner.totalOnly) {
            if (MyApplication.autoScroll && System.currentTimeMillis() - owner.lastActionTime > 2000L) {
                owner.songPager.nextPage();
                owner.lastActionTime = System.currentTimeMillis();
                owner.scrollStep++;
            }
        } else {
            // Example with offset 10 and 100 rows: first visible 80 plus 11 visible rows gives 91
            // > 90, so a page is requested; lists of offset length or fewer never trigger.
            if (totalCount - triggerOffset > 0
                    && firstVisibleIndex + visibleCount > totalCount - triggerOffset) {

                boolean isFiltered = (owner.searchText != null && owner.searchText.trim().length() > 0)
                        || !owner.songKind.equals("");
                if (isFiltered) {

                    // Filtered lists pace requests: the first goes at once, the second after
                    // scrollDelay (3000 ms with search text, else 0), and later ones after 500 ms
                    // each.
                    if (owner.scrollStep == 0) {
                        owner.songPager.nextPage();
                        owner.lastActionTime = System.currentTimeMillis();
                        owner.scrollStep++;

                    } else if (owner.scrollStep == 1) {
                        if (System.currentTimeMillis() - owner.lastActionTime > owner.scrollDelay) {
                            owner.songPager.nextPage();
                            owner.lastActionTime = System.currentTimeMillis();
                            owner.scrollStep++;
                        }

                    } else {
                        if (System.currentTimeMillis() - owner.lastActionTime > 500L) {
                            owner.songPager.nextPage();
                            owner.lastActionTime = System.currentTimeMillis();
                            owner.scrollStep++;
                        }
                    }

                } else {
                    // Unfiltered lists hand the first trigger to loadNextPage and page at once
                    // afterwards; this branch never advances scrollStep itself.
                    if (owner.scrollStep == 0) {
                        ScreenFragment.loadNextPage(owner);
                    } else {
                        owner.songPager.nextPage();
                        owner.lastActionTime = System.currentTimeMillis();
                    }
                }
            }

            // Hide the fast scroller when scrolling down, show it when scrolling up.
            try {
                if (lastFirstVisible < firstVisibleIndex) {
                    owner.fastScroller.setDisplay(false);
                    owner.fastScroller.setVisibility(View.GONE);
                }
                if (lastFirstVisible > firstVisibleIndex) {
                    owner.fastScroller.setVisibility(View.VISIBLE);
                    owner.fastScroller.setDisplay(true);
                }
                // Stored after both comparisons so the next callback measures direction from this
                // position.
                lastFirstVisible = firstVisibleIndex;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState) {
        owner.scrollState = scrollState;

        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                if (owner.songs != null && owner.songs.size() == 6) {
                    owner.fastScroller.setDisplay(listVisible);
                    if (listVisible) {
                        owner.fastScroller.setVisibility(View.VISIBLE);
                    } else {
                        owner.fastScroller.setVisibility(View.GONE);
                    }
                    listVisible = !listVisible;
                }
                if (owner.eventListener != null) {
                    owner.eventListener.onUserInteraction();
                }
                break;
        }
    }
}
