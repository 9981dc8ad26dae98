package com.cytaro.youtubeFrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.youtube.YoutubeStandInServer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.BaseTabView;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;

/** The YouTube tab of the main screen searching the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTaskTest {
	private YoutubeStandInServer server;
	private TouchMainActivity activity;
	private SoundCloudSearchFragment tab;

	/**
	 * Polls the condition for up to 15 s. Each round runs pending main-looper work, so results
	 * posted back to the UI thread get applied. If time runs out, the test fails with "timed out".
	 */
	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	@Before
	public void setUp() throws Exception {
		server = YoutubeStandInServer.start(new File(YoutubeStandInServer.DEFAULT_CATALOGUE), 0);
		// This is set before the activity is built. The hour-long test later sets it again with a
		// new server's URL before it searches.
		System.setProperty(YoutubeStandInServer.PROPERTY, server.getBaseUrl());
		activity = Robolectric.buildActivity(TouchMainActivity.class).setup().get();
		activity.onSelectType("YOUTUBE", (BaseTabView) activity.findViewById(R.id.imageYouTube));
		// Runs the fragment transaction that the tab selection queued, so the lookup by tag below
		// finds the fragment.
		ShadowLooper.idleMainLooper();
		// The fragment registered under the "YOUTUBE" tag is a SoundCloudSearchFragment.
		tab = (SoundCloudSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE");
	}

	@After
	public void tearDown() {
		tab.onDestroy();
		server.stop();
		// Cleared so that later tests do not pick up this server's URL.
		System.clearProperty(YoutubeStandInServer.PROPERTY);
	}

	private void search(String text) throws Exception {
		for (char c : text.toCharArray()) {
			// Each character is sent as a key name, and a space goes as "SPACE". For example, "ab
			// c" sends "a", "b", "SPACE", "c", then "OK" to submit.
			activity.onKeyboardInput(c == ' ' ? "SPACE" : String.valueOf(c));
		}
		activity.onKeyboardInput("OK");
	}

	@Test
	public void aQueryFillsTheGridAndAnEmptyOneShowsTheGuide() throws Exception {
		search("bolero karaoke");
		await(() -> tab.gridView.getAdapter() != null && tab.gridView.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, tab.gridView.getVisibility());
		assertEquals(1, tab.gridView.getAdapter().getCount());
		MediaItem item = (MediaItem) tab.gridView.getAdapter().getItem(0);
		assertEquals("Qa1Ws2Ed3Rf", item.videoId);
		// 01:02:05 is 3725 seconds, shown as hours, minutes and seconds.
		assertEquals("01:02:05", item.durationText);
		activity.onKeyboardInput("CLEAR");
		// After CLEAR, searching "" sends only "OK". An empty query brings up the guide, empties
		// the grid and leaves it INVISIBLE rather than GONE.
		search("");
		await(() -> tab.guideLayout.getVisibility() == View.VISIBLE);
		assertEquals(0, tab.gridView.getAdapter().getCount());
		assertEquals(View.INVISIBLE, tab.gridView.getVisibility());
	}

	/** A video of one hour and five seconds shows "01:00:05" under its thumbnail, not "01:05". */
	@Test
	public void anHourLongVideoShowsItsZeroMinutes() throws Exception {
		File catalogue = File.createTempFile("catalogue", ".json");
		catalogue.deleteOnExit();
		// The single entry lasts 3605 s, which is 1 h 0 min 5 s, so the minutes field is zero.
		Files.write(catalogue.toPath(), ("[{\"id\": \"Hr1Mn0Sc5Vd\", \"title\": \"Lien Khuc Tru Tinh 1 Gio\","
				+ " \"uploader\": \"Bolero Tru Tinh\", \"duration\": 3605, \"views\": 1200,"
				+ " \"thumbnail\": \"/vi/Hr1Mn0Sc5Vd/mqdefault.jpg\"}]").getBytes("UTF-8"));
		// The old server is stopped and a new one serves this catalogue. The property then points
		// the next search at it.
		server.stop();
		server = YoutubeStandInServer.start(catalogue, 0);
		System.setProperty(YoutubeStandInServer.PROPERTY, server.getBaseUrl());
		search("tru tinh");
		await(() -> tab.gridView.getAdapter() != null && tab.gridView.getAdapter().getCount() > 0);
		MediaItem item = (MediaItem) tab.gridView.getAdapter().getItem(0);
		assertEquals("Hr1Mn0Sc5Vd", item.videoId);
		assertEquals("01:00:05", item.durationText);
	}
}
