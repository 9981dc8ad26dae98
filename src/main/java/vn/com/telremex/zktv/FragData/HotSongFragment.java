/*
 * Song-list fragment that pages and counts songs through SongSearch's filtered query with category
 * -5, six songs per page.
 */
package vn.com.telremex.zktv.FragData;

import android.content.Context;
import android.database.Cursor;

import vn.com.telremex.types.MediaType;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;

public final class HotSongFragment extends BaseSongFragment {
    private Context context;
    private String logTag = "FragNhacHot";

    @Override
    protected final void initData() {
        String tag = this.logTag;
        // initData must run before queryPage and countSongs, which both use this context.
        this.context = this.getActivity().getApplicationContext();
    }

    @Override
    protected final String getTypeName() {
        return "HOTSONG";
    }

    @Override
    protected final Cursor queryPage(String query, int offset) {
        // The offset is passed through unchanged and the page size is fixed at 6.
        return SongSearch.queryFiltered(this.context, query, SearchType.SEARCH_TYPE, MediaType.ALL, -5, offset, 6);
    }

    @Override
    protected final int countSongs(String query) {
        // The query is stored on the fragment before the count is made.
        this.query = query;

        return SongSearch.countFiltered(this.context, query, SearchType.SEARCH_TYPE, MediaType.ALL, -5);
    }
}
