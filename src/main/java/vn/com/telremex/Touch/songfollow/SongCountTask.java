/*
 * Counts, once and off the UI thread, the songs that the current listing would show, and posts the
 * total to the fragment's countHandler. The view mode picks the media filter. The fragment name
 * picks the search kind: SINGER, MUSICIAN, SONGTYPE or LANGUAGE use the data key as a numeric id,
 * and an empty name counts across the languages chosen in LanguagePreferences.
 */
package vn.com.telremex.Touch.songfollow;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.TimerTask;

import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;

final class SongCountTask extends TimerTask {
    private final int mode;
    private final String singer;
    private final Context appContext;
    private final String keyword;
    private final String typeFilter;
    final SongFollowFragment fragment;

    SongCountTask(SongFollowFragment fragment, int viewMode, String fragmentName, Context context, String dataKey, String category) {
        this.fragment = fragment;
        mode = viewMode;
        singer = fragmentName;
        appContext = context;
        keyword = dataKey;
        typeFilter = category;
    }

    @Override
    public final void run() {

        MediaType filterType;

        // Mode 1 counts MIDI only and 2 video only; 3 and any other value count all media. The
        // first load passes 3.
        switch (mode){
            case 1:
                filterType = MediaType.MIDI;
                break;
            case 2:
                filterType = MediaType.VIDEO;
                break;
            case 3:
                filterType = MediaType.ALL;
                break;
            default:
                filterType = MediaType.ALL;
                break;
        }

        // A fragment name matching no branch leaves 0, so the notice is shown.
        int totalSong = 0;

        if (singer.equals("SINGER")) {
            // The data key must parse as an integer; otherwise NumberFormatException leaves run
            // and no count message is ever sent.
            totalSong = SongSearch.countFiltered(appContext, "", SearchType.SEARCH_SINGER, filterType, Integer.valueOf(keyword));

        } else if (singer.equals("MUSICIAN")) {
            totalSong = SongSearch.countFiltered(appContext, "", SearchType.SEARCH_MUSICIAN, filterType, Integer.valueOf(keyword));

        } else if (singer.equals("SONGTYPE")) {
            // Only the song-type and language searches pass the category as the text; singer and
            // musician pass an empty text.
            totalSong = SongSearch.countFiltered(appContext, typeFilter, SearchType.SEARCH_TYPE, filterType, Integer.valueOf(keyword));

        } else if (singer.equals("LANGUAGE")) {
            totalSong = SongSearch.countFiltered(appContext, typeFilter, SearchType.SEARCH_LANGUAGE, filterType, Integer.valueOf(keyword));

        } else if (singer.equals("")) {

            // With no fragment name, the count is limited to the language keys selected in
            // preferences.
            LanguagePreferences languageLoader = new LanguagePreferences(appContext);

            ArrayList<String> languageCodes = languageLoader.getSelectedKeys();

            int[] supportCodes = new int[languageCodes.size()];

            for (int i = 0; i < languageCodes.size(); i++) {
                // Every stored key must be numeric. A non-numeric key throws here and no message
                // is sent.
                supportCodes[i] = Integer.parseInt(languageCodes.get(i));
            }

            // An empty category goes to the text-and-ids count; a non-empty one goes to the
            // ids-only count.
            if (typeFilter.equals("")) {
                totalSong = SongSearch.countByIdsAndText(appContext, supportCodes, typeFilter, SearchMode.MODE_MIXED, filterType);
            } else {
                totalSong = SongSearch.countByIds(appContext, supportCodes, typeFilter, SearchMode.MODE_MIXED, filterType);
            }

        }

        // The total travels in a Bundle under "TotalSong", the key SongCountHandler reads.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("TotalSong", totalSong);
        message.setData(bundle);
        fragment.countHandler.sendMessage(message);
    }
}
