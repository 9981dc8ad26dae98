/*
 * Routes every count, query, lookup and write through one SongDatabase chosen by the static
 * dbName, so openDatabase must run before the rest. openDatabase resets the previous database,
 * stores the new name, creates tables, and then applies the tocType and index settings. The other
 * static fields steer dispatch: searchMode values 10, 11 and 12 pick variant loaders for songs,
 * entries and headers, and language feeds the default song loader. Flags read from MyApplication
 * choose between language-query variants, between id-only query variants, and whether rank must
 * match in loadByIds.
 */
package vn.com.telremex.search2;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.types.LanguageFilter;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.MediaEntry;
import vn.com.telremex.model.SearchQuery;
import vn.com.telremex.model.SearchRequest;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.model.SongResult;
import vn.com.telremex.application.MyApplication;

/**
 * Static facade over one shared SongDatabase. Each call fetches the instance by the static dbName,
 * opens it, delegates, and releases it in finally. Most exceptions are swallowed and turned into a
 * default (0, false, null, "" or an empty list), so callers cannot tell a failure from an empty
 * result; insert and delete errors are passed to the caller.
 */
public final class SongSearch
{
    /**
     * Reassigned at the start of every method and set to null by reset. Each finally block
     * releases whatever instance the field holds when that block runs.
     */
    static SongDatabase database;
    /**
     * Filled by the static initializer with 38 single-character strings: hyphen, double quote,
     * digits 0-9, then letters A-Z. Index 0 is "-", index 2 is "0" and index 12 is "A".
     */
    public static String[] keyChars;
    /**
     * Read only by the default branch of loadSongs. loadEntries and loadHeaders take their own
     * language argument instead of this field.
     */
    public static LanguageFilter language;
    /**
     * Plain int, separate from the SearchMode enum. The values 10, 11 and 12 select variant
     * loaders. Any other value, including the initial 0, selects the general loader.
     */
    public static int searchMode;
    /**
     * The name handed to SongDatabase.getInstance by every method. openDatabase sets it and reset
     * clears it to "". Methods that take their own dbName parameter pass that parameter into the
     * query, not into getInstance.
     */
    public static String dbName;
    
    /**
     * The dbName parameter shadows the static field. The field picks the database instance, and
     * the parameter goes to countResults as query input. Any exception, including one from open,
     * yields 0.
     */
    public static int countResults(Context context, String dbName, SearchType type, MediaType mode, int limit) {
        // getInstance runs outside the try, so its own exceptions reach the caller. A null result
        // makes open throw inside the try, and that exception is caught.
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.countResults(dbName, type, mode, limit);
        }
        catch (Exception var7) {
            return 0;
        } finally {
            // The null check stops the finally block from throwing when getInstance returned null.
            // Release runs after the return value has been computed.
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Same shadowing as countResults: the parameter dbName is query input, and the static field
     * selects the instance. Returns 0 on any failure.
     */
    public static int countMatches(Context context, String dbName, MediaType mode) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.countMatches(dbName, mode);
        }
        catch (Exception var4) {
            return 0;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Passes ids, filter, mode and type through unchanged. A failure returns 0, which a caller
     * cannot tell apart from an empty match.
     */
    public static int countByIds(Context context, int[] ids, String filter, SearchMode mode, MediaType type) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.countByIds(ids, filter, mode, type);
        }
        catch (Exception var6) {
            return 0;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * The caller cannot choose the SearchMode; MODE_MIXED is always passed. limit, offset and
     * extra go through as given. Callers must handle the null returned on failure.
     */
    public static Cursor queryResults(Context context, String dbName, SearchType type, MediaType mode, int limit, int offset, int extra) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.queryResults(dbName, SearchMode.MODE_MIXED, type, mode, limit, offset, extra);
        }
        catch (Exception var8) {
            return null;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Like queryResults, this forces MODE_MIXED. Returns null if open or the query throws.
     */
    public static Cursor queryPage(Context context, String filter, MediaType type, int limit, int offset) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.queryPage(filter, SearchMode.MODE_MIXED, type, limit, offset);
        }
        catch (Exception var6) {
            return null;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Unlike queryPage, this passes the caller's SearchMode through. Returns null on failure.
     */
    public static Cursor queryByIds(Context context, int[] ids, String filter, SearchMode mode, MediaType type, int limit, int offset) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.queryByIds(ids, filter, mode, type, limit, offset);
        }
        catch (Exception var8) {
            return null;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Returns "" on failure, the same value as a successful lookup that finds empty text.
     */
    public static String lookupText(Context context, String filter) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try
        {
            SongSearch.database.open();
            return SongSearch.database.lookupText(filter);
        }
        catch (Exception var3) {
            return "";
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * The list is created before the try, so the catch returns an empty, non-null list. On success
     * the caller gets the database's list instead.
     */
    public static ArrayList<SongItem> loadRange(final int startId, final int endId, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<SongItem> result = new ArrayList<>();
        try {
            SongSearch.database.open();
            result = SongSearch.database.loadRange(startId, endId);
        }
        catch (Exception ex) {
            return result;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * Takes context first, unlike loadRange, but forwards the same startId and endId. Any failure
     * yields an empty list.
     */
    public static ArrayList<Integer> loadIds(final Context context, final int startId, final int endId) {
        ArrayList<Integer> result = new ArrayList<>();
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            result = SongSearch.database.loadIds(startId, endId);
        }
        catch (Exception ex) {
            return result;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * Forwards name and field in that order. An empty list comes back on failure.
     */
    public static ArrayList<SongItem> loadByNames(final String name, final String field, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<SongItem> result = new ArrayList<>();
        try {
            SongSearch.database.open();
            result = SongSearch.database.loadByNames(name, field);
        }
        catch (Exception ex) {
            return result;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * The order of checks is 10, then 12, then 11. Only the default branch uses the static
     * language field. For example, searchMode 12 calls loadSongsVariant12(nameFilter, mode), and
     * searchMode 0 calls loadSongs(nameFilter, language, mode).
     */
    public static ArrayList<SongResult> loadSongs(final String nameFilter, final SearchMode mode, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<SongResult> result = new ArrayList<>();
        try {
            SongSearch.database.open();
            if (SongSearch.searchMode == 10) {
                result = SongSearch.database.loadSongsVariant10(nameFilter, mode);
            }
            else if (SongSearch.searchMode == 12) {
                result = SongSearch.database.loadSongsVariant12(nameFilter, mode);
            }
            else if (SongSearch.searchMode == 11) {
                result = SongSearch.database.loadSongsVariant11(nameFilter, mode);
            }
            else {
                result = SongSearch.database.loadSongs(nameFilter, SongSearch.language, mode);
            }
        }
        catch (Exception ex) {
            return result;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * The language argument reaches only the default branch; the 10, 11 and 12 variants ignore it.
     * Returns an empty list on failure.
     */
    public static ArrayList<SearchQuery> loadEntries(final String keyword, final LanguageFilter language, final SearchMode mode, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<SearchQuery> result = new ArrayList<>();
        try {
            SongSearch.database.open();
            if (SongSearch.searchMode == 10) {
                result = SongSearch.database.loadEntriesVariant10(keyword, mode);
            }
            else if (SongSearch.searchMode == 12) {
                result = SongSearch.database.loadEntriesVariant12(keyword, mode);
            }
            else if (SongSearch.searchMode == 11) {
                result = SongSearch.database.loadEntriesVariant11(keyword, mode);
            }
            else {
                result = SongSearch.database.loadEntries(keyword, language, mode);
            }
        }
        catch (Exception ex) {
            return result;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * Builds parallel arrays, so ids[i] and flags[i] come from the same source item (its groupId
     * and rank). A null source throws inside the try and ends in an empty list.
     */
    public static ArrayList<SongItem> loadMatching(final ArrayList<SongItem> source, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<SongItem> result = new ArrayList<>();
        try {
            final int[] ids = new int[source.size()];
            final int[] flags = new int[source.size()];
            for (int i = 0; i < source.size(); ++i) {
                ids[i] = source.get(i).groupId;
                flags[i] = source.get(i).rank;
            }
            // Opens only after both arrays are built, so a failure while reading source leaves the
            // database unopened. The finally block still releases it.
            SongSearch.database.open();
            result = SongSearch.database.loadMatching(ids, flags);
        }
        catch (Exception ex) {}
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * Returns the database's list directly on success, and an empty ArrayList on failure.
     */
    public static List<Integer> loadIdList(final Context context, final String s, final String s2) {
        final List<Integer> list = new ArrayList<>();
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.loadIdList(s, s2);
        }
        catch (Exception ex) {
            return list;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Closes the current instance with close rather than release, then clears the name and field.
     * If close throws, both are left as they were.
     */
    public static void reset(final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.close();
            SongSearch.dbName = "";
            SongSearch.database = null;
        }
        catch (Exception ex) {}
    }

    public static void openDatabase(final Context context, final String dbName, final int tocType, final int tocHddVol, final int tocHddType, final int indexType) {
        final String tocTypeMessage = ".................toctype:" + tocType;
        final String tocNameMessage = ".................tocname:" + dbName;
        final String tocHddVolMessage = ".................tocHDDVol:" + tocHddVol;
        final String tocHddTypeMessage = ".................tocHDDType:" + tocHddType;
        final String indexTypeMessage = ".................indexType:" + indexType;
        // reset must run while dbName still holds the old name, so the old database is the one
        // closed.
        reset(context );
        // The name is set before getInstance so the fetched instance belongs to the new database.
        SongSearch.dbName = dbName;
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            // Tables are created before tocType and the index settings are applied. Errors here
            // are swallowed, so the later steps still run after a failed open.
            SongSearch.database.createTables();
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        // These two calls run after release and outside the try, so their exceptions reach the
        // caller.
        SongSearch.database.setTocType(tocType);
        SongSearch.database.configureIndex(tocHddVol, tocHddType, indexType);
    }

    /**
     * Insert failures are passed to the caller as a RuntimeException.
     */
    public static void insertItems(final Context context, final ArrayList<SongItem> list) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            // The finally block releases the database before the wrapped exception propagates.
            SongSearch.database.insertItems(list);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Delete failures are wrapped in RuntimeException and thrown to the caller after release.
     */
    public static void deleteByIds(final Context context, final ArrayList<Integer> list) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            SongSearch.database.deleteByIds(list);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Accepts any List, where insertItems takes an ArrayList. Failures are rethrown as
     * RuntimeException after release.
     */
    public static void insertAll(final Context context, final List<SongItem> list) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            SongSearch.database.insertAll(list);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * The boolean argument is forwarded unchanged. Any failure reads as false.
     */
    public static boolean hasEntry(final String s, final String s2, final boolean b, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.hasEntry(s, s2, b);
        }
        catch (Exception ex) {
            return false;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * The trailing return is reached only when an exception was swallowed. Success returns from
     * inside the try.
     */
    public static int countFiltered(final Context context, final String s, final SearchType searchType, final MediaType mediaType, final int n) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.countFiltered(s, searchType, mediaType, n);
        }
        catch (Exception ex) {
        }finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return 0;
    }

    /**
     * The only method that checks getInstance for null before opening. On null it returns 0
     * without calling open or release.
     */
    public static int countByIdsAndText(final Context context, final int[] array, final String s, final SearchMode searchMode, final MediaType mediaType) {
        int countByIdsAndText = 0;
        if ((SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName)) == null) {
            return countByIdsAndText;
        }
        try {
            SongSearch.database.open();
            countByIdsAndText = SongSearch.database.countByIdsAndText(array, s, searchMode, mediaType);
        }
        catch (Exception ex) {
        }finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return countByIdsAndText;
    }

    /**
     * Forces MODE_MIXED and forwards n, n2 and n3 in order. The trailing null is reached only
     * after a swallowed exception.
     */
    public static Cursor queryFiltered(final Context context, final String s, final SearchType searchType, final MediaType mediaType, final int n, final int n2, final int n3) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.queryFiltered(s, SearchMode.MODE_MIXED, searchType, mediaType, n, n2, n3);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return null;
    }

    public static Cursor queryByLanguage(final Context context, final String s, final MediaType mediaType) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            // Only deviceType 0 and 6 use queryByLanguage; any other value, such as 3, uses
            // queryByLanguageAlt.
            if (MyApplication.deviceType != 0 && MyApplication.deviceType != 6) {
                return SongSearch.database.queryByLanguageAlt(s, mediaType);
            }
            return SongSearch.database.queryByLanguage(s, mediaType);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return null;
    }

    public static Cursor queryIdsAndText(final Context context, final int[] array, final String str, final SearchMode searchMode, final MediaType mediaType, final int n, final int n2) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            // Trimming makes a whitespace-only str count as blank. For example, "  " trims to
            // length 0 and falls through to the id-only branches.
            if (str != null && str.trim().length() > 0) {
                return SongSearch.database.queryIdsAndText(array, str, searchMode, mediaType, n, n2);
            }
            // For a null or blank str, useFlaggedQuery chooses between the flagged and plain id
            // queries. str is still passed through as given.
            if (MyApplication.useFlaggedQuery) {
                return SongSearch.database.queryIdsWithFlag(array, str, searchMode, mediaType, n, n2);
            }
            return SongSearch.database.queryIdsOnly(array, str, searchMode, mediaType, n, n2);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return null;
    }

    /**
     * Returns "" after any failure, including a failed open.
     */
    public static String lookupAlias(final Context context, final String s) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.lookupAlias(s);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return "";
    }

    /**
     * The list starts empty, so the catch returns an empty list rather than null.
     */
    public static ArrayList<SongItem> loadBySpan(final String s, final String s2, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<SongItem> loadBySpan = new ArrayList<>();
        try {
            SongSearch.database.open();
            loadBySpan = SongSearch.database.loadBySpan(s, s2);
            return loadBySpan;
        }
        catch (Exception ex) {
            return loadBySpan;
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Unlike loadSongs, this does not dispatch on searchMode. It always calls loadNames with the
     * caller's mode.
     */
    public static ArrayList<MediaEntry> loadNames(final String nameFilter, final SearchMode mode, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<MediaEntry> result = new ArrayList<>();
        try {
            SongSearch.database.open();
            result = SongSearch.database.loadNames(nameFilter, mode);
        }
        catch (Exception ex) {
            return result;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * Uses the same 10, 12, 11 dispatch as loadEntries. The language argument is used only in the
     * default branch.
     */
    public static ArrayList<SearchRequest> loadHeaders(final String keyword, final LanguageFilter language, final SearchMode mode, final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        ArrayList<SearchRequest> result = new ArrayList<>();
        try {
            SongSearch.database.open();
            if (SongSearch.searchMode == 10) {
                result = SongSearch.database.loadHeadersVariant10(keyword, mode);
            }
            else if (SongSearch.searchMode == 12) {
                result = SongSearch.database.loadHeadersVariant12(keyword, mode);
            }
            else if (SongSearch.searchMode == 11) {
                result = SongSearch.database.loadHeadersVariant11(keyword, mode);
            }
            else {
                result = SongSearch.database.loadHeaders(keyword, language, mode);
            }
        }
        catch (Exception ex) {
            return result;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    public static ArrayList<SongItem> loadByIds(final ArrayList<SongItem> source, final Context context) {
        // The arrays are built before getInstance and outside the try, so a null source throws
        // straight to the caller, unlike loadMatching.
        final int[] ids = new int[source.size()];
        final int[] flags = new int[source.size()];
        for (int i = 0; i < source.size(); ++i) {
            ids[i] = source.get(i).groupId;
            flags[i] = source.get(i).rank;
        }
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        final ArrayList<SongItem> result = new ArrayList<>();
        try {
            SongSearch.database.open();
            // Fetches two lists up front: loadMatching for rank-aware matches and loadByIds as the
            // fallback for plain id matches.
            final ArrayList<SongItem> loadMatching = SongSearch.database.loadMatching(ids, flags);
            final ArrayList<SongItem> fallback = SongSearch.database.loadByIds(ids);
            // The result follows the order of source, with at most one item per requested id. A
            // duplicate id in source gives a duplicate result, and ids that match nothing are left
            // out.
            for (int j = 0; j < ids.length; ++j) {
                boolean b = false;
                for (int n = 0; n < loadMatching.size(); ++n) {
                    final SongItem songItem = loadMatching.get(n);
                    // Device types 2, 4, 5, 7, 10, 11 and 12 skip the rank check. Every other type
                    // requires rank equal to flags[j]. For example, with deviceType 0, ids [5,9]
                    // and ranks [1,0], an item with songId 5 and rank 1 is taken. If no item
                    // matches 9 with rank 0, the fallback below is used.
                    if (MyApplication.deviceType != 2 && MyApplication.deviceType != 4 && MyApplication.deviceType != 10 && MyApplication.deviceType != 11 && MyApplication.deviceType != 7 && MyApplication.deviceType != 12 && MyApplication.deviceType != 5) {
                        if ((songItem.songId == ids[j] || songItem.groupId == ids[j]) && songItem.rank == flags[j]) {
                            result.add(songItem);
                            b = true;
                            break;
                        }
                    }
                    else if (songItem.songId == ids[j] || songItem.groupId == ids[j]) {
                        result.add(songItem);
                        b = true;
                        break;
                    }
                }
                // No ranked match: take the first plain id match instead
                if (!b) {
                    // Takes the first fallback item whose songId or groupId equals the id, without
                    // checking rank.
                    for (int k = 0; k < fallback.size(); ++k) {
                        final SongItem songItem2 = fallback.get(k);
                        if (songItem2.songId == ids[j] || songItem2.groupId == ids[j]) {
                            result.add(songItem2);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            // An error mid-loop returns an empty list, the same default as the other loaders.
            result.clear();
            return result;
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return result;
    }

    /**
     * Every error is swallowed, so the caller cannot tell whether the index was rebuilt.
     */
    public static void rebuildIndex(final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            SongSearch.database.rebuildIndex();
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Insert failures are rethrown as RuntimeException after release, as in insertItems.
     */
    public static void insertIds(final Context context, final ArrayList<Integer> list) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            SongSearch.database.insertIds(list);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * The count starts at 0 and is overwritten only on success.
     */
    public static int countExact(final Context context, final String filter, final MediaType mediaType) {
        int countExact = 0;
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            countExact = SongSearch.database.countExact(filter, mediaType);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return countExact;
    }

    /**
     * Same pattern as countExact: 0 is kept whenever open or the count throws.
     */
    public static int countByIdList(final Context context, final int[] array, final String s, final SearchMode searchMode, final MediaType mediaType) {
        int countByIdList = 0;
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            countByIdList = SongSearch.database.countByIdList(array, s, searchMode, mediaType);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return countByIdList;
    }

    /**
     * On failure this returns a freshly constructed SearchRequest, not null. A caller cannot tell
     * it from a real result by nullness.
     */
    public static SearchRequest loadHeader(final Context context, final String s) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        final SearchRequest loadHeader = new SearchRequest();
        try {
            SongSearch.database.open();
            return SongSearch.database.loadHeader(s);
        }
        catch (Exception ex) {
            return loadHeader;
        } finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Errors are swallowed and nothing is returned, so success is not reported.
     */
    public static void compact(final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            SongSearch.database.compact();
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Returns "" after a swallowed exception.
     */
    public static String lookupKey(final Context context, final String s) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.lookupKey(s);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return "";
    }

    /**
     * Like compact, this gives no signal of failure.
     */
    public static void vacuum(final Context context) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            SongSearch.database.vacuum();
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
    }

    /**
     * Returns "" after a swallowed exception, the same as a successful empty result.
     */
    public static String lookupPinyin(final Context context, final String s) {
        SongSearch.database = SongDatabase.getInstance(context, SongSearch.dbName);
        try {
            SongSearch.database.open();
            return SongSearch.database.lookupPinyin(s);
        }
        catch (Exception ex) {
        }
        finally {
            if (SongSearch.database != null) {
                SongSearch.database.release();
            }
        }
        return "";
    }
    
    static {
        SongSearch.keyChars = new String[] { "-", "\"", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
        // The default language applies only to the default loadSongs branch.
        SongSearch.language = LanguageFilter.ALL_LANGUAGE;
        // 0 matches none of 10, 11 or 12, so the dispatching loaders start on their general
        // branch.
        SongSearch.searchMode = 0;
        // Stays "" until openDatabase stores a name, and reset puts it back to "".
        SongSearch.dbName = "";
    }
}
