/*
 * Covers importing songs into the app's database.db and searching them through SongSearch under
 * Robolectric. Tab-separated MEGIDX text and a lyrics file go through SmartKaraoke.importdata,
 * then SongSearch.compact makes the new rows searchable by name. setUp opens the database and
 * makes a new temp folder for each test. Other tests cover a failed import that keeps the earlier
 * data, paging with SongPager watched through a two-flag array, favourites and history, results
 * after reset, and unpacking a length-prefixed file archive.
 */
package vn.com.telremex.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search.LoadListener;
import vn.com.telremex.search.SongPager;
import vn.com.telremex.smartkaraoke.SmartKaraoke;
import vn.com.telremex.types.MediaType;

@RunWith(RobolectricTestRunner.class)
public class SongSearchTest {
	private Context ctx;
	private File dir;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		dir = Files.createTempDirectory("megidx").toFile();
		SongSearch.openDatabase(ctx, "database.db", 0, 0, 0, 0);
	}

	/**
	 * One 13-field index line: number, name, singer id and name, a fixed 1 with a genre, type id
	 * and text, language id and text, media, code and a fixed 1; e.g. song(50002, …, "VIDEO", -5)
	 * ends "\tVIDEO\t-5\t1\n".
	 */
	private static String song(int number, String name, int singer, String singerName, int type, int lang, String media, int code) {
		return number + "\t" + name + "\t" + singer + "\t" + singerName + "\t1\tDân ca\t" + type + "\tLoại " + type + "\t" + lang
			+ "\tNgôn ngữ " + lang + "\t" + media + "\t" + code + "\t1\n";
	}

	/**
	 * Compacts even when the import fails, so later searches match what the database then holds;
	 * returns the import result.
	 */
	private boolean importIndex(String index, String lyrics) throws Exception {
		File idx = new File(dir, "MEGIDX");
		File book = new File(dir, "LYRICS");
		Files.write(idx.toPath(), index.getBytes(StandardCharsets.UTF_8));
		Files.write(book.toPath(), lyrics.getBytes(StandardCharsets.UTF_8));
		boolean ok = new SmartKaraoke().importdata(ctx.getDatabasePath("database.db").getAbsolutePath(), idx.getPath(), book.getPath(), dir + "/DB");
		SongSearch.compact(ctx);
		return ok;
	}

	/**
	 * Four songs: three in language 0 and 60001 in language 1, two MIDI and two VIDEO; only 50003
	 * has a lyric line.
	 */
	private void importSongs() throws Exception {
		assertTrue(importIndex(song(50001, "Bèo dạt mây trôi", 1, "Thanh Hoa", 1, 0, "MIDI", 0)
			+ song(50002, "Lý cây bông", 1, "Thanh Hoa", 1, 0, "VIDEO", -5)
			+ song(50003, "Đêm mưa nhớ mẹ", 2, "Đức Huy", 4, 0, "MIDI", -2)
			+ song(60001, "Morning Light", 3, "Anna Lee", 6, 1, "VIDEO", 0), "50003\tĐêm mưa nhớ mẹ ngồi bên bếp lửa\n"));
	}

	@Test
	public void importThenSearchByNameNumberSingerTypeAndLanguage() throws Exception {
		importSongs();
		// Only language 0 is searched, which is why MORNING (song 60001, language 1) counts 0.
		int[] vietnamese = { 0 };
		// Name: without marks, with marks, word prefix and initials all find the song.
		for (String text : new String[] { "BEO DAT", "Bèo dạt", "MAY TR", "BDMT" }) {
			// Marks are folded, word prefixes match ("MAY TR") and so do initials ("BDMT" for Bèo
			// dạt mây trôi).
			assertEquals(text, 1, SongSearch.countByIds(ctx, vietnamese, text, SearchMode.MODE_MIXED, MediaType.ALL));
		}
		Cursor c = SongSearch.queryByIds(ctx, vietnamese, "dem mua", SearchMode.MODE_MIXED, MediaType.ALL, 0, 0);
		assertTrue(c.moveToFirst());
		assertEquals(50003, c.getInt(0));
		assertEquals(0, SongSearch.countByIds(ctx, vietnamese, "MORNING", SearchMode.MODE_MIXED, MediaType.ALL));
		// The lyric (FIRST10W) is searched only where the code asks for it.
		assertEquals(1, SongSearch.countByIdsAndText(ctx, vietnamese, "BEP LUA", SearchMode.MODE_MIXED, MediaType.ALL));
		assertEquals(1, SongSearch.countByIdList(ctx, vietnamese, "BEP LUA", SearchMode.MODE_MIXED, MediaType.ALL));

		assertEquals(1, SongSearch.countExact(ctx, "50002", MediaType.ALL));
		assertEquals("Lý cây bông", SongSearch.loadByNames("50002", "0", ctx).get(0).title);
		// A number that is not in the index gives an empty list, not an error.
		assertTrue(SongSearch.loadByNames("50009", "0", ctx).isEmpty());

		// The last argument picks the singer, type or language id; singer 1 has two songs, and
		// only one of them is MIDI.
		assertEquals(2, SongSearch.countFiltered(ctx, "", SearchType.SEARCH_SINGER, MediaType.ALL, 1));
		assertEquals(1, SongSearch.countFiltered(ctx, "", SearchType.SEARCH_SINGER, MediaType.MIDI, 1));
		assertEquals("Đức Huy", SongSearch.lookupText(ctx, "2"));
		assertEquals(2, SongSearch.countFiltered(ctx, "", SearchType.SEARCH_TYPE, MediaType.ALL, 1));
		assertEquals(1, SongSearch.countFiltered(ctx, "", SearchType.SEARCH_TYPE, MediaType.ALL, -5));
		assertEquals(1, SongSearch.countMatches(ctx, "", MediaType.ALL));
		assertEquals(1, SongSearch.countFiltered(ctx, "", SearchType.SEARCH_LANGUAGE, MediaType.ALL, 1));
		assertEquals(6, SongSearch.loadSongs("", SearchMode.MODE_FULL, ctx).get(2).type);
		assertEquals(2, SongSearch.loadNames("", SearchMode.MODE_FULL, ctx).size());
	}

	@Test
	public void badOrMissingIndexFailsAndKeepsTheDatabase() throws Exception {
		importSongs();
		// A malformed line makes the import fail, and so does a missing index path; the earlier
		// import stays, as the count for 50001 shows.
		assertFalse(importIndex("50001\tBèo dạt mây trôi\tnot a number\n", ""));
		assertFalse(new SmartKaraoke().importdata(ctx.getDatabasePath("database.db").getAbsolutePath(), dir + "/none", "", ""));
		assertEquals(1, SongSearch.countExact(ctx, "50001", MediaType.ALL));
	}

	@Test
	public void compactMakesImportedSongsSearchable() throws Exception {
		File idx = new File(dir, "MEGIDX");
		Files.write(idx.toPath(), song(50001, "Bèo dạt mây trôi", 1, "Thanh Hoa", 1, 0, "MIDI", 0).getBytes(StandardCharsets.UTF_8));
		assertTrue(new SmartKaraoke().importdata(ctx.getDatabasePath("database.db").getAbsolutePath(), idx.getPath(), "key", ""));
		// Right after importdata the name search finds nothing; only after compact does it count
		// the song.
		assertEquals(0, SongSearch.countByIds(ctx, new int[] { 0 }, "BEO", SearchMode.MODE_MIXED, MediaType.ALL));
		SongSearch.compact(ctx);
		assertEquals(1, SongSearch.countByIds(ctx, new int[] { 0 }, "BEO", SearchMode.MODE_MIXED, MediaType.ALL));
	}

	/** Waits until the pager has put size songs in the list and, when last, has finished. */
	private static void waitFor(ArrayList<SongItem> songs, int size, boolean[] events, boolean last) throws InterruptedException {
		// Up to 300 rounds of 10 ms, about 3 s, idling the main looper so queued callbacks run.
		// events[0] is set by either load callback and events[1] by onLoadFinished; both are
		// cleared at the end, so the next wait needs fresh callbacks.
		for (int i = 0; i < 300 && !(events[0] && songs.size() == size && events[1] == last); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(size, songs.size());
		assertEquals(last, events[1]);
		events[0] = events[1] = false;
	}

	private static SongPager start(String query, ArrayList<SongItem> songs, final boolean[] events) {
		SongPager pager = new SongPager(query, "", "", 3, songs, RuntimeEnvironment.getApplication(), 0);
		pager.setLoadListener(new LoadListener() {
			public void onInitialLoaded() { events[0] = true; }
			public void onMoreLoaded() { events[0] = true; }
			public void onLoadStarted() {}
			public void onLoadFinished() { events[1] = true; }
		});
		pager.start();
		return pager;
	}

	@Test
	public void pagerLoadsFirstPageByQueryLengthThenNextPages() throws Exception {
		StringBuilder index = new StringBuilder();
		for (int i = 1; i <= 120; i++) {
			index.append(song(70000 + i, "Bài hát " + i, 1, "Thanh Hoa", 1, 0, "MIDI", 0));
		}
		assertTrue(importIndex(index.toString(), ""));
		new LanguagePreferences(ctx).initDefaults();
		boolean[] events = new boolean[2];
		ArrayList<SongItem> songs = new ArrayList<>();
		SongPager pager = start("", songs, events);
		// An empty query loads 100 of the 120 songs without finishing; nextPage adds the last 20
		// and finishes.
		waitFor(songs, 100, events, false);
		pager.nextPage();
		waitFor(songs, 120, events, true);

		ArrayList<SongItem> oneLetter = new ArrayList<>();
		SongPager waiting = start("B", oneLetter, events);
		// A one-letter query has a first page of 50 and is cancelled before any further page.
		waitFor(oneLetter, 50, events, false);
		waiting.cancel();
		// A number first lists the song with that number, then the name matches (none here).
		ArrayList<SongItem> number = new ArrayList<>();
		start("70012", number, events);
		waitFor(number, 1, events, true);
		assertEquals(70012, number.get(0).songId);
	}

	@Test
	public void favouritesAndHistory() throws Exception {
		importSongs();
		// With true, hasEntry reports whether the song was already a favourite, and the second
		// call then sees it; with false it is removed again.
		assertFalse(SongSearch.hasEntry("50001", "0", true, ctx));
		assertTrue(SongSearch.hasEntry("50001", "0", true, ctx));
		SongSearch.hasEntry("60001", "0", true, ctx);
		ArrayList<SongItem> favourites = SongSearch.loadRange(0, 0, ctx);
		assertEquals(Arrays.asList(50001, 60001), Arrays.asList(favourites.get(0).songId, favourites.get(1).songId));
		SongSearch.hasEntry("50001", "0", false, ctx);
		assertEquals(1, SongSearch.loadRange(0, 0, ctx).size());

		SongSearch.insertIds(ctx, new ArrayList<>(Arrays.asList(50001, 50002)));
		SongItem played = new SongItem(50003, 0);
		played.songId = 50003;
		SongSearch.insertItems(ctx, new ArrayList<>(Arrays.asList(played)));
		// Played songs come back newest first; with 1 as the last argument, only 50003 is
		// returned.
		assertEquals(Arrays.asList(50003, 50002, 50001), SongSearch.loadIds(ctx, 0, 0));
		assertEquals(Arrays.asList(50003), SongSearch.loadIds(ctx, 0, 1));
	}

	@Test
	public void emptyQueryListsAllAndMissingDatabaseGivesDefaults() throws Exception {
		importSongs();
		// An empty or blank query lists all three language-0 songs.
		assertEquals(3, SongSearch.countByIdsAndText(ctx, new int[] { 0 }, "", SearchMode.MODE_MIXED, MediaType.ALL));
		assertEquals(3, SongSearch.queryIdsAndText(ctx, new int[] { 0 }, "  ", SearchMode.MODE_MIXED, MediaType.ALL, 0, 0).getCount());

		// After reset, each call returns an empty default: a zero count, empty text, an empty list
		// and a null cursor.
		SongSearch.reset(ctx);
		assertEquals(0, SongSearch.countFiltered(ctx, "", SearchType.SEARCH_SINGER, MediaType.ALL, 1));
		assertEquals("", SongSearch.lookupText(ctx, "1"));
		assertTrue(SongSearch.loadRange(0, 0, ctx).isEmpty());
		assertNull(SongSearch.queryFiltered(ctx, "", SearchType.SEARCH_TYPE, MediaType.ALL, -5, 0, 0));
	}

	@Test
	public void extractUnpacksArchiveAndRejectsTruncatedOne() throws Exception {
		File archive = new File(dir, "PICTURE.dat");
		File out = new File(dir, "PICTURE");
		out.mkdir();
		// Each entry is a 2-byte big-endian name length, the name, a 4-byte length and the
		// content, e.g. 5, "b.jpg", 3, "b12".
		DataOutputStream data = new DataOutputStream(new FileOutputStream(archive));
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			data.writeShort(name.length());
			data.writeBytes(name);
			data.writeInt(3);
			data.writeBytes(name.substring(0, 1) + "12");
		}
		data.close();
		assertTrue(new SmartKaraoke().extractdata(archive.getPath(), out.getPath()));
		assertEquals("b12", new String(Files.readAllBytes(new File(out, "b.jpg").toPath()), StandardCharsets.US_ASCII));

		// The first entry takes 2 + 5 + 4 + 3 = 14 bytes, so 20 bytes cut the second entry inside
		// its name, and extraction then reports failure.
		Files.write(archive.toPath(), Arrays.copyOf(Files.readAllBytes(archive.toPath()), 20));
		assertFalse(new SmartKaraoke().extractdata(archive.getPath(), out.getPath()));
		assertFalse(new SmartKaraoke().extractdata(dir + "/none", out.getPath()));
	}
}
