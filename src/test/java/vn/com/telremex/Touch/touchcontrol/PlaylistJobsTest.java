/*
 * Drives the main screen under Robolectric against a Machine started on loopback, checking that
 * each playlist action made on the phone ends up in the machine's own playlist. setUp starts the
 * machine and prepares the app, each test builds main itself, and tearDown hands main, app and
 * machine to StartApp.stop. A typical test connects first, taps three song-list rows through
 * queueThree, opens the playlist tab with openPlaylist, acts on a row, then polls the machine with
 * await. The rows are built straight from the list adapter and laid out at a fixed size, so touch
 * coordinates land on known zones.
 */
package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Lyric.LyricPanel;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

/** The playlist tab and its edits, from the main screen connected to the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PlaylistJobsTest {
	private Machine machine;
	private MyApplication app;
	/**
	 * Null until a test assigns it; JUnit makes a new instance per test, and StartApp.stop skips
	 * the slider timer when it is null.
	 */
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		// true grants the permissions listed in StartApp.PERMISSIONS.
		app = StartApp.preparePhone(machine, true);
	}

	@After
	public void tearDown() {
		StartApp.stop(main, app, machine);
	}

	private ListView list(String tag) throws Exception {
		// The fragment and its view are looked up again on each poll, since either may be missing
		// until the fragment is attached; a ListView with no items also keeps the wait going.
		await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
				&& find(main.getSupportFragmentManager().findFragmentByTag(tag).getView(), ListView.class).getCount() > 0);
		return find(main.getSupportFragmentManager().findFragmentByTag(tag).getView(), ListView.class);
	}

	/** Row i of the list, laid out 1000 x 100 (its left icon is 100 wide). */
	private static TouchMyGroupSong row(ListView list, int i) {
		// A null convertView makes the adapter build a new row that is not one of the list's
		// children, so it has no size until measured.
		View row = list.getAdapter().getView(i, null, list);
		// Without this measure and layout the row stays 0 x 0 and the taps below would hit
		// nothing; at width 1000, x 50 falls on the 100-wide left icon and x 300 past it.
		row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 1000, 100);
		return find(row, TouchMyGroupSong.class);
	}

	/** The first three songs of the song list tapped: the first plays, the others wait in the machine's playlist. */
	private void queueThree() throws Exception {
		for (int i = 0; i < 3; i++) {
			// The song list is fetched again on each pass rather than kept from an earlier one.
			tap(row(list("SONG"), i), 300, 25);
			// A final copy of i for the lambda: after tap 0 the machine plays the song and queues
			// nothing, so the awaited sizes run 0, 1, 2.
			int queued = i;
			await(() -> machine.getPlaylist().size() == queued);
		}
	}

	/** The playlist tab, once the machine's status poll shows the playlist of that size. */
	private ListView openPlaylist(int size) throws Exception {
		// Tapping before the poll reports this count could open a tab still showing the older
		// playlist.
		await(() -> main.myGroupView.getSumSong() == size);
		// Three tenths of the width is the zone that opens the playlist tab; the online test taps
		// seven tenths for the add zone.
		tap(main.myGroupView, main.myGroupView.getWidth() * 3 / 10, main.myGroupView.getHeight() / 2);
		await(() -> list("PLAYLIST").getCount() == size);
		return list("PLAYLIST");
	}

	@Test
	public void playlistTabShowsTheQueuedSongsNamesAndSingers() throws Exception {
		main = StartApp.connected(app);
		queueThree();
		// Row 1 of the song list is the second song tapped, which heads the queue because the
		// first is playing.
		SongItem second = (SongItem) list("SONG").getItemAtPosition(1);
		ListView playlist = openPlaylist(2);
		TouchMyGroupSong first = row(playlist, 0);
		// mainText is read by reflection since the row offers no getter for it in this code.
		assertEquals(machine.songName(machine.getPlaylist().get(0).id), field(first, "mainText").toString());
		assertEquals(second.query.text, first.getNameSinger());
	}

	@Test
	public void aPlaylistRowsLyricPopupRemovesTheEntryFromTheMachine() throws Exception {
		// Clears the shared overlay so the wait below cannot pass on one left by an earlier test.
		LyricPanel.clear();
		main = StartApp.connected(app);
		queueThree();
		int id = machine.getPlaylist().get(1).id;
		TouchMyGroupSong second = row(openPlaylist(2), 1);
		long t = SystemClock.uptimeMillis();
		// Only a DOWN is sent, giving the row a touch point for the long press; no UP follows.
		second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 25, 0)); // past the left icon
		second.performLongClick(); // the row's long press opens its lyric popup
		await(() -> LyricPanel.sharedOverlay != null);
		// The box is child 0 of the overlay, and the button is child 4 of the box's child 3.
		ViewGroup box = (ViewGroup) ((ViewGroup) LyricPanel.sharedOverlay).getChildAt(0);
		((ViewGroup) box.getChildAt(3)).getChildAt(4).performClick(); // "-"
		// Checking the id as well as the size shows the removed entry is the one that went, not
		// the other.
		await(() -> machine.getPlaylist().size() == 1 && machine.getPlaylist().get(0).id != id);
	}

	@Test
	public void aPlaylistRowsLeftIconPlaysThatEntry() throws Exception {
		main = StartApp.connected(app);
		queueThree();
		int id = machine.getPlaylist().get(1).id;
		// x 50 lies on the row's 100-wide left icon; the entry leaves the queue when it starts
		// playing, so the size drops from 2 to 1.
		tap(row(openPlaylist(2), 1), 50, 50);
		await(() -> machine.getPlayingSongId() == id && machine.getPlaylist().size() == 1);
	}

	@Test
	public void aTapOnAPlaylistRowMovesItsEntryToTheTop() throws Exception {
		main = StartApp.connected(app);
		queueThree();
		int id = machine.getPlaylist().get(1).id;
		tap(row(openPlaylist(2), 1), 300, 25);
		// The size stays 2: the entry is moved, not removed.
		await(() -> machine.getPlaylist().size() == 2 && machine.getPlaylist().get(0).id == id);
	}

	@Test
	public void aPlaylistRowDraggedByItsGrabberReordersTheMachinesPlaylist() throws Exception {
		main = StartApp.connected(app);
		queueThree();
		int id = machine.getPlaylist().get(1).id;
		ListView playlist = openPlaylist(2);
		// getChildAt below needs the rows laid out as children of the list, else it returns null.
		await(() -> playlist.getChildCount() == 2);
		float x = playlist.getWidth() - 10; // the row's grabber, at its right end
		// 10 pixels below each row's top keeps the point inside that row.
		float from = playlist.getChildAt(1).getTop() + 10;
		float to = playlist.getChildAt(0).getTop() + 10;
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t, with event times 100 ms apart, forming one
		// gesture from the second row to the first.
		playlist.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		playlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
		playlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
		await(() -> machine.getPlaylist().size() == 2 && machine.getPlaylist().get(0).id == id);
	}

	/** A row dragged over its neighbour and back onto its own (hidden) place, then let go: the machine's playlist stays as it was. */
	@Test
	public void aPlaylistRowDraggedBackOntoItsOwnPlaceLeavesTheMachinesPlaylist() throws Exception {
		main = StartApp.connected(app);
		queueThree();
		// The playlist as text, so a later change in order shows up as a string mismatch.
		String before = machine.getPlaylist().toString();
		ListView playlist = openPlaylist(2);
		await(() -> playlist.getChildCount() == 2);
		float x = playlist.getWidth() - 10; // the row's grabber, at its right end
		long t = SystemClock.uptimeMillis();
		playlist.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, playlist.getChildAt(1).getTop() + 10, 0));
		playlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, playlist.getChildAt(0).getTop() + 10, 0));
		ShadowLooper.idleMainLooper(); // the neighbour opens to make room
		// Read only after the idle, since the opening neighbour moves the rows.
		float back = playlist.getChildAt(1).getTop() + 10; // the dragged row's own, hidden, place
		playlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, back, 0));
		playlist.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, back, 0));
		app.addSong(60001, 0, 0); // sent after any reorder the drop sent
		// A third entry shows the machine has handled the add, and it lands after the first two,
		// which are compared with the snapshot.
		await(() -> machine.getPlaylist().size() == 3);
		assertEquals(before, machine.getPlaylist().subList(0, 2).toString());
	}

	/** Model 0: the machine's online list (sc_youtube.xml) fills the add zone's online dialog; a ticked song sent is downloaded by the machine. */
	@Test
	public void onlineSongsDialogListsTheMachinesOnlineSongsAndSendsOneToDownload() throws Exception {
		// Mode 0 is the model whose online list is read from sc_youtube.xml.
		machine.setMode(0);
		MyApplication.onlineSongs = new ArrayList<SongItem>(); // this phone's, not an earlier test's
		String link = "http://songs.example/70001.mkv";
		// Written before the activity starts, so its first read of the list finds one song; the
		// same link is both PlayLink and DownLink, and the last wait looks for that exact string.
		Files.write(new File(machine.getSongsFolder(), "sc_youtube.xml").toPath(), ("<NewDataSet><Table1><PlayLink>" + link
				+ "</PlayLink><DownLink>" + link + "</DownLink><Index5>70001</Index5><Index6>70001</Index6><Title>Online One</Title>"
				+ "<Singer>Minh Anh</Singer><SongType>1</SongType><Lyrics>la la</Lyrics><Language>vietnam</Language><Remix>0</Remix>"
				+ "<MediaType>3</MediaType></Table1></NewDataSet>").getBytes("UTF-8"));
		// Built directly rather than through StartApp.connected, waiting instead for the online
		// list to fill.
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null && !MyApplication.onlineSongs.isEmpty());
		tap(main.myGroupView, main.myGroupView.getWidth() * 7 / 10, main.myGroupView.getHeight() / 2); // the add zone
		// The manager exists only once the add zone's tap has opened the dialog.
		await(() -> main.onlineManager != null);
		View dialog = (View) field(main.onlineManager, "rootView");
		ListView list = find(dialog, ListView.class);
		// One Table1 entry gives one row.
		assertEquals(1, list.getCount());
		// 990, 90 is the bottom-right corner of the 1000 x 100 row.
		tap(row(list, 0), 990, 90); // the row's download corner ticks it
		((View) field(main.onlineManager, "favouriteButton")).performClick(); // send
		await(() -> machine.getDownloadLinks().contains(link));
	}

	@Test
	public void aSearchWithNoMatchSaysSoInItsNoResultPanel() throws Exception {
		main = StartApp.connected(app);
		// Waits for the song list to fill before the search text is typed.
		list("SONG");
		main.searchInput.setText("qqqq");
		View screen = main.getSupportFragmentManager().findFragmentByTag("SONG").getView();
		// The panel may appear only after the filter runs on the looper, hence the wait.
		await(() -> screen.findViewById(R.id.layoutShowThongBao).getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.thong_bao_1), ((TextView) screen.findViewById(R.id.tvThongBao1)).getText().toString());
	}
}
