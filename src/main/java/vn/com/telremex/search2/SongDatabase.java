/*
 * Each database file gets one shared instance whose SQLite connection is reference-counted:
 * callers pair open() with release(), and every query method assumes an open connection. Queries
 * are built from small static helpers, each of which returns a SQL fragment and appends its bound
 * values to a shared argument list. Callers join the fragments in the same order as they add
 * values, so every ? lines up with its value. Query results are counted, copied into in-memory
 * cursors, or turned into SongItem objects through bindSong. The favourite and history tables
 * store only song number and rank, and are joined back to song rows when read.
 */
package vn.com.telremex.search2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import vn.com.telremex.model.MediaEntry;
import vn.com.telremex.model.SearchQuery;
import vn.com.telremex.model.SearchRequest;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.model.SongResult;
import vn.com.telremex.types.LanguageFilter;
import vn.com.telremex.types.MediaType;

/**
 * The song database file in the app's database folder. The native importdata fills the song,
 * singer, musician, song_type and language tables from the song index (MEGIDX) with the same
 * create statements as below; the app's own tables (favourite, history) survive an import.
 * Search keys (unaccented lower-case name, word initials, singer and lyric keys) are filled by
 * compact() after an import, and at once for songs added through insertAll.
 *
 * Text matching, by SearchMode: MODE_FULL and MODE_SIGNED match the name (a name or word prefix,
 * or a prefix of the word initials; MODE_SIGNED also the name as typed), MODE_PINYIN the initials,
 * LYRICS the lyric, MODE_MIXED the name or the singer. Numbers: song type ids above 0 are the
 * song_type table, codes below 0 are list codes (-5 hot, -2 remix, -4 new volume, ...).
 * Queries return cursors copied into memory, because the facade releases the connection before
 * the caller reads them. Column 0 is the song number, column 1 its group id.
 */
public final class SongDatabase
{
    /**
     * IF NOT EXISTS lets createTables run on every open without touching existing data. The
     * favourite primary key (number, rank) keeps one row per song variant. History has no key, so
     * every play adds a row.
     */
    static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS song (number INTEGER, group_id INTEGER, rank INTEGER DEFAULT 0, name TEXT, "
            + "singer_id INTEGER, singer TEXT, musician_id INTEGER, musician TEXT, type_id INTEGER, "
            + "lang_id INTEGER, media TEXT, special INTEGER DEFAULT 0, vol INTEGER DEFAULT 0, lyric TEXT, "
            + "url TEXT, search TEXT, initials TEXT, singer_key TEXT, lyric_key TEXT)",
        "CREATE TABLE IF NOT EXISTS singer (id INTEGER PRIMARY KEY, name TEXT)",
        "CREATE TABLE IF NOT EXISTS musician (id INTEGER PRIMARY KEY, name TEXT)",
        "CREATE TABLE IF NOT EXISTS song_type (id INTEGER PRIMARY KEY, name TEXT)",
        "CREATE TABLE IF NOT EXISTS language (id INTEGER PRIMARY KEY, name TEXT)",
        "CREATE TABLE IF NOT EXISTS favourite (number INTEGER, rank INTEGER, PRIMARY KEY (number, rank))",
        "CREATE TABLE IF NOT EXISTS history (number INTEGER, rank INTEGER, time INTEGER)"
    };
    /**
     * bindSong reads columns by position in this order: 0 number, 1 group_id, 2 rank, 3 name, 4
     * singer_id, 5 singer, 6 musician_id, 7 musician, 8 type_id, 9 lang_id, 10 media, 11 special,
     * 12 lyric, 13 url. Inserting a column anywhere but the end shifts every index that follows
     * it.
     */
    private static final String COLUMNS = "number, group_id, rank, name, singer_id, singer, musician_id, musician, "
        + "type_id, lang_id, media, special, lyric, url";
    /**
     * Sorts by the unaccented name key, then number. Rows whose key is still NULL, before
     * compact(), sort first because SQLite orders NULL lowest.
     */
    private static final String ORDER = " ORDER BY search, number";
    /**
     * Keyed by the full file path. Guarded by the class lock, which getInstance holds as a static
     * synchronized method and close() takes explicitly.
     */
    private static final HashMap<String, SongDatabase> instances = new HashMap<>();

    private final File file;
    private SQLiteDatabase db;
    /**
     * Number of open() calls not yet matched by release(). db is non-null only while this is above
     * zero.
     */
    private int users;
    int tocType, hddVolume, hddType, indexType;

    private SongDatabase(File file) {
        this.file = file;
    }

    /**
     * One instance per database file; null for an empty name (no database chosen yet).
     */
    public static synchronized SongDatabase getInstance(Context context, String name) {
        // Callers must handle the null, since no instance is made until a database name is set.
        if (name == null || name.length() == 0) {
            return null;
        }
        // The path, not the bare name, is the map key, so names that resolve to the same file
        // share one instance and one connection.
        File file = context.getDatabasePath(name);
        SongDatabase database = instances.get(file.getPath());
        if (database == null) {
            database = new SongDatabase(file);
            instances.put(file.getPath(), database);
        }
        return database;
    }

    synchronized void open() {
        // Only the first user opens the file, creating its folder and the file itself if missing.
        // Later users share the connection, which stays open until each of them has called
        // release().
        if (users == 0) {
            file.getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        users++;
    }

    synchronized void release() {
        // A release() with no users left does nothing, so the count never goes negative. The
        // connection closes on the last release, and queries made after that fail because db is
        // null.
        if (users > 0 && --users == 0) {
            db.close();
            db = null;
        }
    }

    /**
     * Closes at once whatever the user count, and drops the instance from the map, so the next
     * getInstance builds a fresh one. The map change is made under the same class lock that
     * getInstance uses.
     */
    synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        users = 0;
        synchronized (SongDatabase.class) {
            instances.remove(file.getPath());
        }
    }

    /**
     * Needs an open connection. Running it again leaves existing tables and their rows as they
     * are.
     */
    synchronized void createTables() {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    void setTocType(int tocType) {
        this.tocType = tocType;
    }

    void configureIndex(int hddVolume, int hddType, int indexType) {
        this.hddVolume = hddVolume;
        this.hddType = hddType;
        this.indexType = indexType;
    }

    // ---- keys

    /** Lower case, Vietnamese marks removed (đ to d), anything but letters and digits a space. */
    static String key(String text) {
        if (text == null) {
            return "";
        }
        // Lower-casing comes first so Đ becomes đ before the replace, and đ is replaced by hand
        // because NFD does not split it. Example: "Đêm Đông!" becomes "dem dong!" once the marks
        // are gone.
        String s = Normalizer.normalize(text.toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD);
        // Runs of other characters become one space, so "dem dong!" becomes "dem dong " and then
        // "dem dong" after trim.
        s = s.replaceAll("\\p{M}+", "").replaceAll("[^a-z0-9]+", " ");
        return s.trim();
    }

    static String initials(String key) {
        StringBuilder sb = new StringBuilder();
        // Takes the first letter of each word, so "dem dong" gives "dd". Empty words occur only
        // when the key itself is empty, and they are skipped.
        for (String word : key.split(" ")) {
            if (word.length() > 0) {
                sb.append(word.charAt(0));
            }
        }
        return sb.toString();
    }

    private void putKeys(ContentValues values, String name, String singer, String lyric) {
        values.put("search", key(name));
        // Initials come from the name's key, not from the raw name.
        values.put("initials", initials(key(name)));
        values.put("singer_key", key(singer));
        values.put("lyric_key", key(lyric));
    }

    /**
     * The where text is appended as is, so it must be empty or start with a space.
     */
    private synchronized void fillKeys(String where) {
        db.beginTransaction();
        // All rows are read and the cursor closed before any update runs, so the updates never
        // change the table under an open cursor. The single transaction writes every key or, if
        // anything throws, none of them.
        try {
            Cursor c = db.rawQuery("SELECT rowid, name, singer, lyric FROM song" + where, null);
            ArrayList<String[]> found = new ArrayList<>();
            while (c.moveToNext()) {
                found.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) });
            }
            c.close();
            for (String[] row : found) {
                ContentValues values = new ContentValues();
                putKeys(values, row[1], row[2], row[3]);
                db.update("song", values, "rowid = ?", new String[] { row[0] });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Fills the search keys of songs that have none (the rows a native import wrote). */
    void compact() {
        // Rows from insertAll already hold a key (key() turns null into "", never NULL), so only
        // rows written without keys are filled here.
        fillKeys(" WHERE search IS NULL");
    }

    /** Recomputes the search keys of every song. */
    void rebuildIndex() {
        fillKeys("");
    }

    synchronized void vacuum() {
        // SQLite refuses VACUUM inside a transaction, so this must not run inside fillKeys or
        // insertAll.
        db.execSQL("VACUUM");
    }

    // ---- where clauses; each appends its values to args

    private static String text(String filter, SearchMode mode, List<String> args) {
        // A blank filter returns the always-true "1" and adds no values.
        if (filter == null || filter.trim().length() == 0) {
            return "1";
        }
        String k = key(filter);
        if (mode == SearchMode.LYRICS) {
            // Lyric matches are substrings anywhere in the lyric key.
            args.add("%" + k + "%");
            return "lyric_key LIKE ?";
        }
        if (mode == SearchMode.MODE_PINYIN) {
            // Spaces are dropped, so typing "d d" or "dd" matches the initials "dd..." as a
            // prefix.
            args.add(k.replace(" ", "") + "%");
            return "initials LIKE ?";
        }
        // Three values: key prefix, a word inside the key, and initials prefix. Example filter
        // "Dong": "dong%", "% dong%", "dong%". The name key "dem dong" matches through the second.
        args.addAll(Arrays.asList(k + "%", "% " + k + "%", k.replace(" ", "") + "%"));
        String sql = "search LIKE ? OR search LIKE ? OR initials LIKE ?";
        if (mode == SearchMode.MODE_SIGNED) {
            // The trimmed text as typed, marks kept, matched anywhere in the stored name.
            args.add("%" + filter.trim() + "%");
            sql += " OR name LIKE ?";
        } else if (mode == SearchMode.MODE_MIXED) {
            // The singer key is matched the same way as the name: as a whole prefix or at the
            // start of a word.
            args.addAll(Arrays.asList(k + "%", "% " + k + "%"));
            sql += " OR singer_key LIKE ? OR singer_key LIKE ?";
        }
        // The parentheses are needed because callers join this with AND. Without them, AND binds
        // tighter than OR, and the type and media conditions would apply only to the last
        // alternative.
        return "(" + sql + ")";
    }

    private static String media(MediaType media, List<String> args) {
        // null or ALL means no media filter. Otherwise the stored text must equal the enum name,
        // which is how insertAll writes it.
        if (media == null || media == MediaType.ALL) {
            return "1";
        }
        args.add(media.name());
        return "media = ?";
    }

    private static String type(SearchType type, int value, List<String> args) {
        // The value is added before the switch, and the default case takes it back out because it
        // emits no placeholder.
        args.add(String.valueOf(value));
        switch (type) {
            case SEARCH_SINGER:
                return "singer_id = ?";
            case SEARCH_MUSICIAN:
                return "musician_id = ?";
            case SEARCH_LANGUAGE:
                return "lang_id = ?";
            case SEARCH_NUMBER:
                return "number = ?";
            case SEARCH_TYPE:
                // Negative values are list codes held in special, positive ones song_type ids.
                // Example: -2 gives "special = ?" with "-2".
                return value < 0 ? "special = ?" : "type_id = ?";
            default:
                args.remove(args.size() - 1);
                return "1";
        }
    }

    private static String in(String column, int[] ids, List<String> args) {
        // No ids gives "0", always false, so the query returns no rows rather than ignoring the
        // language filter.
        if (ids == null || ids.length == 0) {
            return "0";
        }
        // Example ids {1, 3}: "lang_id IN (?, ?)" with "1" and "3".
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < ids.length; i++) {
            sb.append(i == 0 ? "?" : ", ?");
            args.add(String.valueOf(ids[i]));
        }
        return sb.append(")").toString();
    }

    private static String page(int offset, int count, List<String> args) {
        // A count of 0 or less becomes LIMIT -1, which SQLite reads as no limit. These values
        // follow every WHERE value because the LIMIT clause comes last. Example offset 30, count
        // 30: rows 30 to 59.
        args.add(String.valueOf(count > 0 ? count : -1));
        args.add(String.valueOf(offset));
        return " LIMIT ? OFFSET ?";
    }

    // ---- running

    private synchronized int count(String where, List<String> args) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM song WHERE " + where, args.toArray(new String[0]));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private synchronized Cursor rows(String where, String order, List<String> args) {
        // Copies every row into a MatrixCursor and closes the real cursor before returning. The
        // copy stays readable after release() closes the connection.
        Cursor c = db.rawQuery("SELECT " + COLUMNS + " FROM song WHERE " + where + order, args.toArray(new String[0]));
        try {
            MatrixCursor copy = new MatrixCursor(c.getColumnNames());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Integer columns are copied as Long and every other type as a string. NULL
                    // stays null, so isNull still works on the copy.
                    row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
                }
                copy.addRow(row);
            }
            return copy;
        } finally {
            c.close();
        }
    }

    private Cursor rows(String where, int offset, int count, List<String> args) {
        // page() adds its values after the where values that the caller has already put in args,
        // matching the order of the SQL.
        return rows(where, ORDER + page(offset, count, args), args);
    }

    private ArrayList<SongItem> songs(String where, String order, List<String> args) {
        ArrayList<SongItem> list = new ArrayList<>();
        Cursor c = rows(where, order, args);
        while (c.moveToNext()) {
            SongItem item = new SongItem();
            bindSong(item, c);
            list.add(item);
        }
        c.close();
        return list;
    }

    /** Fills a SongItem from a row of one of the song cursors. */
    public static void bindSong(SongItem item, Cursor c) {
        // Singer id fills both trackIds and query.code, and musician id both trackOrders and
        // request.code.
        item.songId = c.getInt(0);
        item.groupId = c.getInt(1);
        item.rank = c.getInt(2);
        item.title = c.isNull(3) ? "" : c.getString(3);
        item.subtitle = item.title;
        item.trackIds = new int[] { c.getInt(4) };
        item.artist = c.isNull(5) ? "" : c.getString(5);
        item.query.text = item.artist;
        item.query.code = c.getInt(4);
        item.trackOrders = new int[] { c.getInt(6) };
        item.request.text = c.isNull(7) ? "" : c.getString(7);
        item.request.code = c.getInt(6);
        item.sourceType = c.getInt(9);
        for (MediaType type : MediaType.values()) {
            // A null or unknown media value matches no enum name, which leaves sourceKind as it
            // was.
            if (type.name().equals(c.getString(10))) {
                item.sourceKind = type;
            }
        }
        // hot is true only for rows in the hot list, code -5.
        item.hot = c.getInt(11) == -5;
        item.lyrics = c.isNull(12) ? "" : c.getString(12);
        item.url = c.isNull(13) ? "" : c.getString(13);
    }

    /**
     * Returns the first two columns of each row as strings.
     */
    private synchronized ArrayList<String[]> pairs(String sql, String[] args) {
        ArrayList<String[]> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(new String[] { c.getString(0), c.getString(1) });
        }
        c.close();
        return list;
    }

    private synchronized String string(String sql, String arg) {
        Cursor c = db.rawQuery(sql, new String[] { arg });
        try {
            // Gives "" both when no row is found and when the value is NULL.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * Mirrors the name side of text() in memory, for the small name tables that are filtered row
     * by row.
     */
    private static boolean matches(String name, String filter) {
        String k = key(filter);
        String n = key(name);
        // An empty filter matches everything. Example "Quang Lê" with filter "le": the key "quang
        // le" contains " le". With filter "ql", the initials "ql" match.
        return k.length() == 0 || n.startsWith(k) || n.contains(" " + k) || initials(n).startsWith(k.replace(" ", ""));
    }

    // ---- counts and queries by song type, singer, musician, language

    private static String filtered(String filter, SearchMode mode, SearchType type, MediaType media, int value, List<String> args) {
        // Java builds the fragments left to right, so args receives text, type and media values in
        // the order their placeholders appear.
        return text(filter, mode, args) + " AND " + type(type, value, args) + " AND " + media(media, args);
    }

    /** Like countFiltered, but song type -4 is the newest volume of the index. */
    private static String results(String filter, SearchMode mode, SearchType type, MediaType media, int value, List<String> args) {
        // List code -4 becomes the highest vol in the whole song table. Example: with volumes 1 to
        // 5, only vol 5 rows match.
        if (type == SearchType.SEARCH_TYPE && value == -4) {
            return text(filter, mode, args) + " AND vol = (SELECT MAX(vol) FROM song) AND " + media(media, args);
        }
        return filtered(filter, mode, type, media, value, args);
    }

    int countFiltered(String filter, SearchType type, MediaType media, int value) {
        List<String> args = new ArrayList<>();
        // Counts always match text in MODE_MIXED, whatever mode the matching query uses.
        return count(filtered(filter, SearchMode.MODE_MIXED, type, media, value, args), args);
    }

    Cursor queryFiltered(String filter, SearchMode mode, SearchType type, MediaType media, int value, int offset, int count) {
        List<String> args = new ArrayList<>();
        return rows(filtered(filter, mode, type, media, value, args), offset, count, args);
    }

    int countResults(String filter, SearchType type, MediaType media, int value) {
        List<String> args = new ArrayList<>();
        return count(results(filter, SearchMode.MODE_MIXED, type, media, value, args), args);
    }

    Cursor queryResults(String filter, SearchMode mode, SearchType type, MediaType media, int value, int offset, int count) {
        List<String> args = new ArrayList<>();
        return rows(results(filter, mode, type, media, value, args), offset, count, args);
    }

    /** Remix songs (list code -2). */
    int countMatches(String filter, MediaType media) {
        // Remix is list code -2, held in the special column.
        return countFiltered(filter, SearchType.SEARCH_TYPE, media, -2);
    }

    Cursor queryPage(String filter, SearchMode mode, MediaType media, int offset, int count) {
        return queryFiltered(filter, mode, SearchType.SEARCH_TYPE, media, -2, offset, count);
    }

    /** Songs whose number is the text (first variant, rank 0). */
    int countExact(String filter, MediaType media) {
        List<String> args = new ArrayList<>();
        // SQLite compares the integer number column numerically with the bound text, so "12"
        // matches number 12. A null filter becomes "", which matches no number.
        args.add(filter == null ? "" : filter.trim());
        return count("number = ? AND rank = 0 AND " + media(media, args), args);
    }

    // ---- by language ids: name search, name-or-lyric search, lyric-only extra

    private static String byIds(int[] ids, String filter, SearchMode mode, MediaType media, List<String> args) {
        // Songs of the languages whose name or singer, as the mode rules, matches the text.
        return in("lang_id", ids, args) + " AND " + text(filter, mode, args) + " AND " + media(media, args);
    }

    private static String idsAndText(int[] ids, String filter, SearchMode mode, MediaType media, List<String> args) {
        // With blank text, only the language and media filters apply.
        String where = in("lang_id", ids, args) + " AND " + media(media, args);
        if (filter == null || filter.trim().length() == 0) {
            return where;
        }
        // The lyric alternative comes after the mode's own text values, the same order as in the
        // SQL.
        return where + " AND (" + text(filter, mode, args) + " OR " + text(filter, SearchMode.LYRICS, args) + ")";
    }

    int countByIds(int[] ids, String filter, SearchMode mode, MediaType media) {
        List<String> args = new ArrayList<>();
        return count(byIds(ids, filter, mode, media, args), args);
    }

    Cursor queryByIds(int[] ids, String filter, SearchMode mode, MediaType media, int offset, int count) {
        List<String> args = new ArrayList<>();
        return rows(byIds(ids, filter, mode, media, args), offset, count, args);
    }

    int countByIdsAndText(int[] ids, String filter, SearchMode mode, MediaType media) {
        List<String> args = new ArrayList<>();
        return count(idsAndText(ids, filter, mode, media, args), args);
    }

    Cursor queryIdsAndText(int[] ids, String filter, SearchMode mode, MediaType media, int offset, int count) {
        List<String> args = new ArrayList<>();
        return rows(idsAndText(ids, filter, mode, media, args), offset, count, args);
    }

    /** The songs of the languages, those with a list code first. */
    Cursor queryIdsWithFlag(int[] ids, String filter, SearchMode mode, MediaType media, int offset, int count) {
        List<String> args = new ArrayList<>();
        String where = idsAndText(ids, filter, mode, media, args);
        // special = 0 evaluates to 0 for rows with a list code and 1 for plain rows, so flagged
        // rows sort first. Example: -5 sorts as 0, 0 sorts as 1.
        return rows(where, " ORDER BY special = 0, search, number" + page(offset, count, args), args);
    }

    Cursor queryIdsOnly(int[] ids, String filter, SearchMode mode, MediaType media, int offset, int count) {
        return queryIdsAndText(ids, filter, mode, media, offset, count);
    }

    /** Songs of the languages whose lyric, but not name or singer, matches the text. */
    int countByIdList(int[] ids, String filter, SearchMode mode, MediaType media) {
        if (filter == null || filter.trim().length() == 0) {
            // Blank text returns 0 without running a query.
            return 0;
        }
        List<String> args = new ArrayList<>();
        String where = in("lang_id", ids, args) + " AND " + media(media, args) + " AND " + text(filter, SearchMode.LYRICS, args);
        // NOT wraps the parenthesised text() condition, leaving only lyric-only matches. Its
        // values are added last, after the lyric value.
        return count(where + " AND NOT " + text(filter, mode, args), args);
    }

    Cursor queryByLanguage(String langId, MediaType media) {
        List<String> args = new ArrayList<>();
        args.add(langId);
        // Every song of the language, with no paging.
        return rows("lang_id = ? AND " + media(media, args), ORDER, args);
    }

    Cursor queryByLanguageAlt(String langName, MediaType media) {
        List<String> args = new ArrayList<>();
        args.add(langName);
        // Finds the language by its exact stored name rather than by its id.
        return rows("lang_id IN (SELECT id FROM language WHERE name = ?) AND " + media(media, args), ORDER, args);
    }

    // ---- names

    String lookupText(String singerId) {
        // Each lookup returns "" when no row is found.
        return string("SELECT name FROM singer WHERE id = ?", singerId);
    }

    String lookupAlias(String musicianId) {
        return string("SELECT name FROM musician WHERE id = ?", musicianId);
    }

    String lookupKey(String groupId) {
        // Takes the name of the lowest-rank song in the group.
        return string("SELECT name FROM song WHERE group_id = ? ORDER BY rank LIMIT 1", groupId);
    }

    String lookupPinyin(String groupId) {
        return string("SELECT search FROM song WHERE group_id = ? ORDER BY rank LIMIT 1", groupId);
    }

    /** Song types whose name matches the filter. */
    ArrayList<SongResult> loadSongs(String filter, LanguageFilter language, SearchMode mode) {
        ArrayList<SongResult> list = new ArrayList<>();
        // The whole song_type table is read and then filtered in Java with matches().
        for (String[] row : pairs("SELECT id, name FROM song_type ORDER BY id", null)) {
            if (matches(row[1], filter)) {
                list.add(new SongResult(Integer.parseInt(row[0]), row[1]));
            }
        }
        return list;
    }

    ArrayList<SongResult> loadSongsVariant10(String filter, SearchMode mode) {
        // Each numbered variant is the same call with every language.
        return loadSongs(filter, LanguageFilter.ALL_LANGUAGE, mode);
    }

    ArrayList<SongResult> loadSongsVariant11(String filter, SearchMode mode) {
        return loadSongs(filter, LanguageFilter.ALL_LANGUAGE, mode);
    }

    ArrayList<SongResult> loadSongsVariant12(String filter, SearchMode mode) {
        return loadSongs(filter, LanguageFilter.ALL_LANGUAGE, mode);
    }

    /** Singers whose name matches the keyword. */
    ArrayList<SearchQuery> loadEntries(String keyword, LanguageFilter language, SearchMode mode) {
        ArrayList<SearchQuery> list = new ArrayList<>();
        for (String[] row : pairs("SELECT id, name FROM singer ORDER BY name", null)) {
            if (matches(row[1], keyword)) {
                // Holds the singer name and its key. code is the singer id, and keyword and source
                // record the search that found it.
                SearchQuery entry = new SearchQuery(row[1], key(row[1]));
                entry.code = Integer.parseInt(row[0]);
                entry.keyword = keyword;
                entry.source = mode;
                list.add(entry);
            }
        }
        return list;
    }

    ArrayList<SearchQuery> loadEntriesVariant10(String keyword, SearchMode mode) {
        return loadEntries(keyword, LanguageFilter.ALL_LANGUAGE, mode);
    }

    ArrayList<SearchQuery> loadEntriesVariant11(String keyword, SearchMode mode) {
        return loadEntries(keyword, LanguageFilter.ALL_LANGUAGE, mode);
    }

    ArrayList<SearchQuery> loadEntriesVariant12(String keyword, SearchMode mode) {
        return loadEntries(keyword, LanguageFilter.ALL_LANGUAGE, mode);
    }

    private static SearchRequest musician(String[] row, String keyword, SearchMode mode) {
        // Builds an entry from an (id, name) row. Shared by the musician list and the single
        // musician lookup.
        SearchRequest entry = new SearchRequest(row[1], key(row[1]));
        entry.code = Integer.parseInt(row[0]);
        entry.keyword = keyword;
        entry.source = mode;
        return entry;
    }

    /** Musicians whose name matches the keyword. */
    ArrayList<SearchRequest> loadHeaders(String keyword, LanguageFilter language, SearchMode mode) {
        ArrayList<SearchRequest> list = new ArrayList<>();
        for (String[] row : pairs("SELECT id, name FROM musician ORDER BY name", null)) {
            if (matches(row[1], keyword)) {
                list.add(musician(row, keyword, mode));
            }
        }
        return list;
    }

    ArrayList<SearchRequest> loadHeadersVariant10(String keyword, SearchMode mode) {
        return loadHeaders(keyword, LanguageFilter.ALL_LANGUAGE, mode);
    }

    ArrayList<SearchRequest> loadHeadersVariant11(String keyword, SearchMode mode) {
        return loadHeaders(keyword, LanguageFilter.ALL_LANGUAGE, mode);
    }

    ArrayList<SearchRequest> loadHeadersVariant12(String keyword, SearchMode mode) {
        return loadHeaders(keyword, LanguageFilter.ALL_LANGUAGE, mode);
    }

    /** The musician with this id. */
    SearchRequest loadHeader(String musicianId) {
        ArrayList<String[]> rows = pairs("SELECT id, name FROM musician WHERE id = ?", new String[] { musicianId });
        // An unknown id gives an empty SearchRequest, not null.
        return rows.isEmpty() ? new SearchRequest() : musician(rows.get(0), "", SearchMode.MODE_FULL);
    }

    /** Languages: index is the language id. */
    ArrayList<MediaEntry> loadNames(String filter, SearchMode mode) {
        ArrayList<MediaEntry> list = new ArrayList<>();
        for (String[] row : pairs("SELECT id, name FROM language ORDER BY id", null)) {
            if (matches(row[1], filter)) {
                MediaEntry entry = new MediaEntry();
                // The entry's index is the language id, not its position in the list.
                entry.index = Integer.parseInt(row[0]);
                entry.title = row[1];
                entry.source = LanguageFilter.ALL_LANGUAGE;
                list.add(entry);
            }
        }
        return list;
    }

    // ---- songs by number

    /** The songs with this number and rank. */
    ArrayList<SongItem> loadByNames(String number, String rank) {
        // Number and rank are bound as text. Rank "0" selects the first variant.
        return songs("number = ? AND rank = ?", ORDER, new ArrayList<>(Arrays.asList(number, rank)));
    }

    /** The songs of this group and rank (songs listed under another number). */
    ArrayList<SongItem> loadBySpan(String groupId, String rank) {
        return songs("group_id = ? AND rank = ?", ORDER, new ArrayList<>(Arrays.asList(groupId, rank)));
    }

    /** For each id and rank pair, the songs with that number or group and that rank. */
    ArrayList<SongItem> loadMatching(int[] ids, int[] ranks) {
        ArrayList<SongItem> list = new ArrayList<>();
        // ranks is read at the same index as ids, so it must be at least as long. A song can
        // appear several times if it matches more than one id.
        for (int i = 0; i < ids.length; i++) {
            String id = String.valueOf(ids[i]);
            list.addAll(songs("(number = ? OR group_id = ?) AND rank = ?", ORDER, new ArrayList<>(Arrays.asList(id, id, String.valueOf(ranks[i])))));
        }
        return list;
    }

    /** For each id, the songs with that number or group, any rank. */
    ArrayList<SongItem> loadByIds(int[] ids) {
        ArrayList<SongItem> list = new ArrayList<>();
        for (int id : ids) {
            // Finds by number or group, across every rank.
            list.addAll(songs("number = ? OR group_id = ?", ORDER, new ArrayList<>(Arrays.asList(String.valueOf(id), String.valueOf(id)))));
        }
        return list;
    }

    /** Adds songs from the song lists (xls, XML) with their search keys. */
    synchronized void insertAll(List<SongItem> items) {
        // One transaction for the whole batch. Columns left unset here (singer_id, musician_id,
        // type_id, special, vol) stay NULL or take their default of 0.
        db.beginTransaction();
        try {
            for (SongItem item : items) {
                ContentValues values = new ContentValues();
                values.put("number", item.songId);
                values.put("group_id", item.groupId);
                values.put("rank", item.rank);
                values.put("name", item.title);
                values.put("singer", item.artist);
                values.put("lang_id", item.sourceType);
                values.put("media", item.sourceKind == null ? null : item.sourceKind.name());
                values.put("lyric", item.lyrics);
                values.put("url", item.url);
                // Keys are written now, so compact() skips these rows.
                putKeys(values, item.title, item.artist, item.lyrics);
                db.insert("song", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Removes the songs with these numbers. */
    synchronized void deleteByIds(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            // Removes every rank of the number, each delete on its own, with no transaction.
            // Favourite and history rows that point to the number stay.
            db.delete("song", "number = ?", new String[] { String.valueOf(id) });
        }
    }

    // ---- favourites

    /**
     * Adds (add true) or removes the favourite; returns whether it was a favourite before.
     */
    synchronized boolean hasEntry(String number, String rank, boolean add) {
        String[] args = { number, rank };
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM favourite WHERE number = ? AND rank = ?", args);
        // The earlier state is read first, because the return value reports the state before the
        // change. Example: add=true on an absent song returns false and inserts the row.
        boolean had = c.moveToFirst() && c.getInt(0) > 0;
        c.close();
        if (add) {
            // OR IGNORE together with the primary key makes a second add do nothing.
            db.execSQL("INSERT OR IGNORE INTO favourite (number, rank) VALUES (?, ?)", args);
        } else {
            db.delete("favourite", "number = ? AND rank = ?", args);
        }
        return had;
    }

    /** The favourite songs in the order they were added, rows start..end (0, 0: all). */
    ArrayList<SongItem> loadRange(int start, int end) {
        List<String> args = new ArrayList<>();
        // Only songs that have a favourite row, matched on both number and rank.
        String where = "rowid IN (SELECT s.rowid FROM favourite f JOIN song s ON s.number = f.number AND s.rank = f.rank)";
        // Sorting by the favourite rowid gives insertion order. Example start 10, end 20: LIMIT 10
        // OFFSET 10. end ≤ start means no limit.
        String order = " ORDER BY (SELECT f.rowid FROM favourite f WHERE f.number = song.number AND f.rank = song.rank)"
            + page(start, end > start ? end - start : 0, args);
        return songs(where, order, args);
    }

    // ---- history

    /** Adds the songs to the history, now. */
    synchronized void insertItems(ArrayList<SongItem> items) {
        for (SongItem item : items) {
            // Each insert commits on its own and takes its own clock reading.
            db.execSQL("INSERT INTO history (number, rank, time) VALUES (?, ?, ?)",
                new Object[] { item.songId, item.rank, System.currentTimeMillis() });
        }
    }

    /** Adds the song numbers to the history, now. */
    synchronized void insertIds(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            // Bare numbers are recorded as rank 0.
            db.execSQL("INSERT INTO history (number, rank, time) VALUES (?, 0, ?)", new Object[] { id, System.currentTimeMillis() });
        }
    }

    /**
     * Returns the first column of each row as an int.
     */
    private synchronized ArrayList<Integer> numbers(String sql, String[] args) {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            list.add(c.getInt(0));
        }
        c.close();
        return list;
    }

    /** History song numbers, newest first, rows start..end (0, 0: all). */
    ArrayList<Integer> loadIds(int start, int end) {
        // rowid breaks ties between equal times so that the newest row stays first. Example start
        // 20, end 40: 20 numbers after the 20 newest. A song appears once per play.
        return numbers("SELECT number FROM history ORDER BY time DESC, rowid DESC LIMIT ? OFFSET ?",
            new String[] { String.valueOf(end > start ? end - start : -1), String.valueOf(start) });
    }

    /** History song numbers played between the two times (milliseconds), oldest first. */
    List<Integer> loadIdList(String from, String to) {
        // BETWEEN includes both ends. The text bounds compare numerically with the integer time
        // column.
        return numbers("SELECT number FROM history WHERE time BETWEEN ? AND ? ORDER BY time, rowid", new String[] { from, to });
    }
}
