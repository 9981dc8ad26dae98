/*
 * Song-list fragment whose query and count depend on the "intTheLoai" argument. -99 means no
 * argument and searches by the category ids saved in LanguagePreferences. 412 uses a plain text
 * match. -4 uses the results query on some device types. -8 searches id 3 alone. Any other value
 * uses the filtered query. queryPage and countSongs choose their branch the same way, and pages
 * are six rows.
 */
package vn.com.telremex.zktv.FragData;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import java.util.ArrayList;

import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.application.MyApplication;

public final class SongFragment extends BaseSongFragment {
    private Context context;

    /**
     * Ids parsed from the saved preference keys. They stay null until initData runs and are
     * replaced by {3} once category -8 is queried or counted.
     */
    private int[] categoryIds = null;

    @Override
    protected final void initData() {
        context = this.getActivity().getApplicationContext();
        Bundle args = getArguments();
        // When there are no arguments, category is left as it was.
        if (args != null) {
            this.category = args.getInt("intTheLoai", -99);
        }
        LanguagePreferences langPrefs = new LanguagePreferences(this.context);
        ArrayList<String> selections = langPrefs.getSelectedKeys();
        // Each saved key must be an integer string, or Integer.parseInt throws
        // NumberFormatException. E.g. keys "2" and "5" give {2, 5}.
        categoryIds = new int[selections.size()];
        for (int i = 0; i < selections.size(); i++) {
            categoryIds[i] = Integer.parseInt(selections.get(i));
        }
    }

    @Override
    protected final String getTypeName() {
        return "SONG";
    }

    @Override
    protected final Cursor queryPage(String query, int offset) {

        Cursor cursor;
        if (category != -99) {
            if (category == 412) {
                cursor = SongSearch.queryPage(context, query, MediaType.ALL, offset, 6);
                return cursor;
            } else if (category == -4 && (MyApplication.deviceType == 1 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 12 || MyApplication.deviceType == 4 || MyApplication.deviceType == 7)) {
                cursor = SongSearch.queryResults(context, query, SearchType.SEARCH_TYPE, MediaType.ALL, category, offset, 6);
                return cursor;
            } else if (category == -8) {
                // The -8 branch always searches id 3 alone, overwriting the ids read from
                // preferences.
                categoryIds = new int[1];
                categoryIds[0] = 3;
                cursor = SongSearch.queryIdsAndText(context, categoryIds, query, SearchMode.MODE_MIXED, MediaType.ALL, offset, 6);
                return cursor;
            } else {
                cursor = SongSearch.queryFiltered(context, query, SearchType.SEARCH_TYPE, MediaType.ALL, category, offset, 6);
                return cursor;
            }
        } else {
            cursor = SongSearch.queryIdsAndText(context, categoryIds, query, SearchMode.MODE_MIXED, MediaType.ALL, offset, 6);
            return cursor;
        }

    }

    @Override
    protected final int countSongs(String query) {
        // The query is stored on the fragment before counting, as HotSongFragment does.
        this.query = query;

        // -99: no category given, count by the ids saved in the preferences
        if (category != -99) {
            if (category == 412) {
                return SongSearch.countMatches(context, query, MediaType.ALL);
            } else if (category == -4 && (MyApplication.deviceType == 1 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 12 || MyApplication.deviceType == 4 || MyApplication.deviceType == 7)) {
                return SongSearch.countResults(context, query, SearchType.SEARCH_TYPE, MediaType.ALL, category);
            } else if (category == -8) {
                // Sets the ids to {3} and falls through to countByIdsAndText below, matching the
                // -8 branch of queryPage.
                categoryIds = new int[1];
                categoryIds[0] = 3;
            } else {
                return SongSearch.countFiltered(context, query, SearchType.SEARCH_TYPE, MediaType.ALL, category);
            }
        }
        return SongSearch.countByIdsAndText(context, categoryIds, query, SearchMode.MODE_MIXED, MediaType.ALL);
    }
}
