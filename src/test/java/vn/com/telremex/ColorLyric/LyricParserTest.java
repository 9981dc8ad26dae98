/*
 * Writes a small lyric file to the cache directory and parses it through LyricParser.
 * execute().get() waits for the parse to finish, and idling the main looper delivers the load
 * callback. The test then checks how the loaded LyricInfo answers queries by time: the track and
 * line at a moment, the next line, and word timing.
 */
package vn.com.telremex.ColorLyric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.com.telremex.Lyric.LyricParser;

@RunWith(RobolectricTestRunner.class)
public class LyricParserTest {
	/**
	 * Each W word is joined with a leading space, so "Mot" and "hai" make " Mot hai", and "ba"
	 * alone makes " ba".
	 */
	static final String LYRIC = "# sample\nM 1000 3\nL 1500 3000 0 1 Nu\nW 2000 500 Mot\nW 2500 700 hai\n"
			+ "L 2000 3000 1 0\nW 3500 400 ba\nM 6000 00\n";

	@Test
	public void lyricFileBecomesTimedLines() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.lyric");
		FileOutputStream out = new FileOutputStream(file);
		out.write(LYRIC.getBytes("UTF-8"));
		out.close();
		final LyricInfo[] loaded = new LyricInfo[1];
		new LyricParser(new LyricLoadCallback() {
			public void onLyricLoaded(LyricInfo info) {
				loaded[0] = info;
			}
		}).execute(file.getPath()).get();
		// The load callback runs on the main looper, so loaded[0] is only filled in after this
		// idle.
		shadowOf(Looper.getMainLooper()).idle();

		LyricTrack first = loaded[0].getTrackAt(2100);
		assertEquals(" Mot hai", first.getDisplayTitle());
		assertEquals(0, first.getPosition());
		assertEquals(1, first.getLineCount());
		assertEquals("Nu", first.getCaption());
		assertEquals(1, first.findLineIndex(2600));
		// 3200 is the start of "hai", 2500, plus its length, 700.
		assertEquals(3200, first.getLines().get(1).endTime);
		assertEquals(" ba", loaded[0].getNextLine(2100).getDisplayTitle());
		assertEquals(" ba", loaded[0].getTrackAt(3600).getDisplayTitle());
		assertEquals("3", loaded[0].getLineAt(1200).text);
		assertEquals("00", loaded[0].getLineAt(6100).text);
	}
}
