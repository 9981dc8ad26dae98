/*
 * Timer task that works out how many songs match the fragment's current filter and posts the total
 * in a bundle under "TotalSong" to the fragment's total-song handler. The search mode picks a
 * media type and may switch the fragment into total-only mode; the filter kind and its value then
 * choose a SongSearch count. Keyword searches without a kind add exact-match counts, and on device
 * type 6 a further per-language count. Two cases skip count queries and instead fetch song rows
 * and count them.
 */
package vn.com.telremex.Touch.song;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.TimerTask;

import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;

// Counts the songs matching the current filter and posts the total to the fragment.
final class SongQueryTask extends TimerTask {

    final ScreenFragment owner;

    private final int searchMode;       // media filter: 1 = MIDI, 2 = video, 3 = all, 5 = all and totalOnly
    private final String searchType;
    private final Context context;
    /**
     * Parsed as an integer for every non-empty kind, so a non-numeric value throws
     * NumberFormatException.
     */
    private final String value;
    private final String keyword;

    SongQueryTask(ScreenFragment screen, int searchMode, String searchType,
                    Context context, String key, String keyword) {
        this.owner = screen;
        this.searchMode = searchMode;
        this.searchType = searchType;
        this.context = context;
        this.value = key;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        // Cleared on every run, so only mode 5 leaves the fragment in total-only mode.
        owner.totalOnly = false;

        MediaType mediaType;
        switch (searchMode) {
            case 1:
                mediaType = MediaType.MIDI;
                break;
            case 2:
                mediaType = MediaType.VIDEO;
                break;
            case 3:
                mediaType = MediaType.ALL;
                break;
            case 5:
                mediaType = MediaType.ALL;
                owner.totalOnly = true;
                break;
            // Any mode other than 1, 2, 3 or 5 falls back to all media without total-only.
            default:
                mediaType = MediaType.ALL;
                break;
        }
        // -99 means the total is counted from the song rows below.
        int total;
        if (searchType.equals("SINGER")) {
            total = SongSearch.countFiltered(context, "", SearchType.SEARCH_SINGER,
                    mediaType, Integer.valueOf(value).intValue());
        } else if (searchType.equals("MUSICIAN")) {
            total = SongSearch.countFiltered(context, "", SearchType.SEARCH_MUSICIAN,
                    mediaType, Integer.valueOf(value).intValue());
        } else if (searchType.equals("SONGTYPE")) {
            int k = Integer.valueOf(value).intValue();
            // Value -4 on device types 1, 4, 7, 10, 11 or 12 uses countResults with the keyword;
            // on other devices it reaches countFiltered below.
            if (k == -4 && (MyApplication.deviceType == 1 || MyApplication.deviceType == 10
                    || MyApplication.deviceType == 11 || MyApplication.deviceType == 12
                    || MyApplication.deviceType == 4 || MyApplication.deviceType == 7)) {
                total = SongSearch.countResults(context, keyword, SearchType.SEARCH_TYPE,
                        mediaType, Integer.valueOf(value).intValue());
            } else if (value.equals("-8")) {
                // Value -8 counts over the fixed id list {3} together with the keyword.
                int[] fltIds = new int[]{3};
                total = SongSearch.countByIdsAndText(context, fltIds, keyword,
                        SearchMode.MODE_MIXED, mediaType);
            } else if (value.equals("-9")) {
                total = -99;
            } else {
                total = SongSearch.countFiltered(context, keyword, SearchType.SEARCH_TYPE,
                        mediaType, Integer.valueOf(value).intValue());
            }
        } else if (searchType.equals("LANGUAGE")) {
            total = SongSearch.countFiltered(context, keyword, SearchType.SEARCH_LANGUAGE,
                    mediaType, Integer.valueOf(value).intValue());
        } else if (searchType.equals("")) {
            // Without a kind, ids come from the language preference keys, each parsed as an int;
            // total-only mode takes the row-counting path instead.
            if (!owner.totalOnly) {
                LanguagePreferences langPrefs = new LanguagePreferences(context);
                java.util.ArrayList<String> selectedKeys = langPrefs.getSelectedKeys();
                int[] trackIds = new int[selectedKeys.size()];
                for (int i = 0; i < selectedKeys.size(); i++) {
                    trackIds[i] = Integer.parseInt(selectedKeys.get(i));
                }
                if (keyword.equals("")) {
                    total = SongSearch.countByIdsAndText(context, trackIds, keyword,
                            SearchMode.MODE_MIXED, mediaType);
                } else {
                    total = SongSearch.countByIds(context, trackIds, keyword,
                            SearchMode.MODE_MIXED, mediaType);
                }
            } else {
                total = -99;
            }
        } else {
            // Unrecognised kinds report 0 songs, which makes TotalSongHandler show the empty view.
            total = 0;
        }

        // Exact matches are added only for a non-empty, non-special keyword with no kind; example:
        // a count of 40 plus 2 exact matches gives 42.
        if (total != -99) {
            boolean special = ScreenFragment.isSpecialKeyword(keyword);
            if (!special && !keyword.equals("") && searchType.equals("")) {
                int exact = SongSearch.countExact(context, keyword, mediaType);
                total += exact;
            }
        }

        // Device type 6 adds a per-language count under the same no-kind, non-empty keyword
        // condition; unlike the exact count, special keywords are not excluded.
        if (total != -99 && MyApplication.deviceType == 6
                && keyword != null && !keyword.equals("") && searchType.equals("")
                && keyword.length() > 0) {
            LanguagePreferences langPrefs = new LanguagePreferences(context);
            java.util.ArrayList<String> langKeys = langPrefs.getSelectedKeys();
            int[] langIds = new int[langKeys.size()];
            for (int i = 0; i < langKeys.size(); i++) {
                langIds[i] = Integer.parseInt(langKeys.get(i));
            }
            int extra = SongSearch.countByIdList(context, langIds, keyword,
                    SearchMode.MODE_MIXED, mediaType);
            total += extra;
        }

        if (total == -99) {
            LanguagePreferences langPrefs = new LanguagePreferences(context);
            java.util.ArrayList<String> selectedKeys = langPrefs.getSelectedKeys();
            int[] trackIds = new int[selectedKeys.size()];
            for (int i = 0; i < selectedKeys.size(); i++) {
                trackIds[i] = Integer.parseInt(selectedKeys.get(i));
            }

            java.util.ArrayList<SongItem> results = new java.util.ArrayList<>();
            Cursor cursor = SongSearch.queryByIds(context, trackIds, keyword,
                    SearchMode.MODE_MIXED, mediaType, 0, 0);

            if (cursor.moveToFirst()) {
                // Reads column 0 as the song id and column 1 as the group id for each row,
                // stopping once moveToNext fails.
                for (int i = 0; i < cursor.getCount(); i++) {
                    SongItem item = new SongItem();
                    item.songId = cursor.getInt(0);
                    item.groupId = cursor.getInt(1);
                    item.visible = true;
                    results.add(item);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                cursor.close();
            }

            // Songs returned by loadMatching are not counted.
            java.util.ArrayList<SongItem> loaded;
            java.util.ArrayList<SongItem> filtered;
            if (results.size() > 0) {
                loaded = SongSearch.loadMatching(results, context);
                // Example: 10 rows with 3 of them returned by loadMatching give a total of 7; if
                // loadMatching returns nothing, all 10 count.
                if (loaded.size() > 0) {
                    filtered = new java.util.ArrayList<>();
                    for (SongItem item : results) {
                        // Membership uses SongItem.equals, so which rows count as the same song
                        // depends on that class.
                        if (!loaded.contains(item)) {
                            filtered.add(item);
                        }
                    }
                } else {
                    filtered = results;
                }
            } else {
                filtered = results;
            }
            total = filtered.size();
        }

        // The total travels as a message, so the handler applies it on its own thread rather than
        // on the timer thread running this task.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("TotalSong", total);
        msg.setData(data);
        owner.totalSongHandler.sendMessage(msg);
    }
}
