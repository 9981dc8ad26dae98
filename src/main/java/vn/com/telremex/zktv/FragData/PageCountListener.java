/*
 * Reacts to a page count, acting only when the count is 1 and the fragment has a song list. It
 * then pushes the songs to the fragment and updates the info label.
 */
package vn.com.telremex.zktv.FragData;

import vn.com.hanhphuc.karremote.R;

final class PageCountListener implements OnPageCountListener {

    final BaseSongFragment fragment;
    private final int index;

    PageCountListener(BaseSongFragment baseSongFragment, int index) {

        this.fragment = baseSongFragment;
        this.index = index;
    }

    @Override
    public final void onPageCount(int count) {
        if (count == 1 && this.fragment.songs != null) {
            BaseSongFragment.setSongs(this.fragment, this.fragment.songs);
            // With zero results the label shows 0 and the song list is cleared. Otherwise it shows
            // index + 1, e.g. index 0 shows 1.
            if (this.fragment.resultCount == 0) {
                this.fragment.infoView.setLabel(this.fragment.activity.getResources().getString(R.string.ktv_search_2), " 0");
                BaseSongFragment.setSongs(this.fragment, null);
                return;
            }
            this.fragment.infoView.setLabel(this.fragment.activity.getResources().getString(R.string.ktv_search_2), " " + (this.index + 1));
        }
    }
}
