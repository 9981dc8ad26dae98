/*
 * Drives the Touch main screen end to end under Robolectric against a Machine that each test
 * starts, with the phone prepared to reach it. Most tests open the screen from the intent
 * StartApp.launch builds, wait until a current device is set, then tap real views and check the
 * result on the machine's state or the app's. State crosses tests through statics such as
 * TouchMainActivity.currentDevice and SettingsHelper, so setUp prepares both sides fresh and
 * tearDown hands screen, app and machine to StartApp.stop. Checks use await, since a tap's effect
 * on the machine is seen only after later work.
 */
package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tapMiddle;
import static vn.com.telremex.Touch.touchcontrol.StartApp.touchScreen;

import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import machine.Machine;
import vn.com.telremex.Touch.CustomView.TouchListDeviceView;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;

/** The main screen's jobs, from the splash, against the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainScreenTest {
	private Machine machine;
	private MyApplication app;
	/**
	 * Kept so a test can pause, stop and destroy the screen before opening a second one.
	 */
	private ActivityController<TouchMainActivity> controller;
	/**
	 * Stays null in the splash and search tests, which never assign it; tearDown passes it on as
	 * it is.
	 */
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		app = StartApp.preparePhone(machine, true);
	}

	@After
	public void tearDown() {
		StartApp.stop(main, app, machine);
	}

	/** The main screen the splash opens, connected to the saved machine. */
	private TouchMainActivity connected() throws Exception {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// before any tap.
		controller = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup();
		main = controller.get();
		// currentDevice is a static that nothing here clears, which is why the restart test sets
		// it to null before connecting again.
		await(() -> TouchMainActivity.currentDevice != null);
		return main;
	}

	private ListView songList() throws Exception {
		// The ListView is looked up afresh on each poll and again on return, so a list the screen
		// rebuilds is still found.
		await(() -> find(main.getWindow().getDecorView(), ListView.class) != null
				&& find(main.getWindow().getDecorView(), ListView.class).getCount() > 0);
		return find(main.getWindow().getDecorView(), ListView.class);
	}

	@Test
	public void splashAsksThePermissionsAndOpensTheMainScreenForDeviceTypeZero() throws Exception {
		// With the permissions denied, the splash must request them when it is created.
		Shadows.shadowOf(app).denyPermissions(StartApp.PERMISSIONS);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(splash);
		assertEquals(StartApp.PERMISSIONS[0], shadow.getLastRequestedPermission().requestedPermissions[0]);
		Shadows.shadowOf(app).grantPermissions(StartApp.PERMISSIONS);
		// Request code 101 and a result of 0, which is PackageManager.PERMISSION_GRANTED, answer
		// as if the user allowed.
		splash.onRequestPermissionsResult(101, StartApp.PERMISSIONS, new int[] { 0 });
		// Three seconds of main-looper time let the splash's delayed start of the main screen run.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(TouchMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	/** A permission request that is interrupted (empty results) closes the splash instead of crashing it. */
	@Test
	public void anInterruptedPermissionRequestClosesTheSplash() throws Exception {
		Shadows.shadowOf(app).denyPermissions(StartApp.PERMISSIONS);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(splash);
		assertEquals(StartApp.PERMISSIONS[0], shadow.getLastRequestedPermission().requestedPermissions[0]);
		// Robolectric has no permission dialog to interrupt: the empty result Android then sends is handed in.
		splash.onRequestPermissionsResult(101, new String[0], new int[0]);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void findsTheMachineAndAsksItsName() throws Exception {
		// An empty address and no device info leave nothing saved to reconnect to, so the machine
		// has to be found by search.
		SettingsHelper.setIpAddress("");
		app.setDeviceInfo(null);
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		tap(main.myGroupView, 5, main.myGroupView.getHeight() / 2);
		await(() -> app.isDeviceFound());
		TouchListDeviceView list = find(main.getWindow().getDecorView(), TouchListDeviceView.class);
		// Refreshing puts the found machine into the list's rows before the tap.
		list.refreshList();
		// The y is min(height / 5, width * 18 / 100) + 5; for a list 500 high and 400 wide that is
		// min(100, 72) + 5 = 77.
		tap(list, 20, Math.min(list.getHeight() / 5, list.getWidth() * 18 / 100) + 5);
		// Success means the app's device info carries the name the machine reports.
		await(() -> app.getDeviceInfo() != null && machine.getName().equals(app.getDeviceInfo().name));
	}

	@Test
	public void connectsAndShowsThePlayingSongAndPlaylist() throws Exception {
		connected();
		app.addSong(50001, 0, 0);
		app.addSong(50002, 0, 0);
		app.addSong(50003, 0, 0);
		// Three songs are added but the count waits for 2, while the next line expects 50001 as
		// the current song.
		await(() -> main.myGroupView.getSumSong() == 2);
		assertEquals(machine.songName(50001), main.myGroupView.getCurrectSongName());
		assertEquals("Karaoke", app.getDeviceInfo().name);
	}

	@Test
	public void songListShowsTheImportedSongsAndSearchNarrowsIt() throws Exception {
		connected();
		int all = songList().getCount();
		main.searchInput.setText("Trống");
		await(() -> songList().getCount() < all);
		// A count above zero shows the search narrowed the list instead of emptying it.
		assertTrue(songList().getCount() > 0);
	}

	@Test
	public void hotSongTabShowsItsRowsOnScreen() throws Exception {
		connected();
		tap(main.hotSongTypeView, main.hotSongTypeView.getWidth() / 2, main.hotSongTypeView.getHeight() / 2);
		await(() -> "HOTSONG".equals(TouchMainActivity.currentTab) && main.currentFragment.getView() != null
				&& find(main.currentFragment.getView(), ListView.class).getChildCount() > 0);
		ListView list = find(main.currentFragment.getView(), ListView.class);
		// The list must be shown, its first row must have a height, and the list must be taller
		// than three such rows.
		assertTrue(list.isShown() && list.getChildAt(0).getHeight() > 0 && list.getHeight() > 3 * list.getChildAt(0).getHeight());
	}

	/** Taps the song list's row i, laid out 1000 x 100, at x = hundreds * 100 (its left icon is 100 wide). */
	private SongItem tapSong(int i, float hundreds) throws Exception {
		// A tap while the first connect's downloads have no current state goes to no machine.
		await(() -> TouchMainActivity.currentDevice != null);
		ListView list = songList();
		// A null convertView makes the adapter build a fresh row, which has no size until it is
		// measured and laid out below.
		View row = list.getAdapter().getView(i, null, list);
		row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 1000, 100);
		// With hundreds = 3 the tap lands at x = 300, past the 100-wide icon; with 0.5 it lands at
		// x = 50, inside the icon; y = 25 is a quarter of the row's height.
		tap(find(row, TouchMyGroupSong.class), hundreds * 100, 25);
		return (SongItem) list.getItemAtPosition(i);
	}

	@Test
	public void tappingASongQueuesItAndItsPriorityIconPlaysItNow() throws Exception {
		connected();
		SongItem first = tapSong(0, 3);
		// With nothing playing, the first tapped song becomes the playing one.
		await(() -> machine.getPlayingSongId() == first.groupId);
		SongItem second = tapSong(1, 3);
		// The second tap leaves the first song playing and queues the second as the playlist's
		// only entry.
		await(() -> machine.getPlaylist().size() == 1 && machine.getPlaylist().get(0).id == second.groupId);
		SongItem third = tapSong(2, 0.5f);
		await(() -> machine.getPlayingSongId() == third.groupId);
	}

	@Test
	public void playbackControlsReachTheMachine() throws Exception {
		connected();
		app.addSong(50001, 0, 0);
		app.addSong(50002, 0, 0);
		app.addSong(50003, 0, 0);
		// The pause control is tapped only after the screen shows the same playing state as the
		// machine.
		await(() -> machine.isPlaying() && main.pauseView.getPauseView());
		tapMiddle(main.pauseView, 0.5f);
		await(() -> machine.isPaused());
		tapMiddle(main.nextView, 0.5f);
		await(() -> machine.getPlayingSongId() == 50002 && machine.songName(50002).equals(main.myGroupView.getCurrectSongName()));
		tapMiddle(main.pauseView, 0.5f);
		await(() -> machine.isPaused());
		touchScreen(main.repeatView); // its touch box is sized by its onDraw, not run here: only its exact middle is in it
		await(() -> machine.isPlaying() && machine.getPlayingSongId() == 50002);
		// The volume is read only once the screen's volume view matches the machine, so volume + 1
		// below compares against the right start.
		await(() -> main.volumeView.getVolumn() == machine.getVolume() && main.keyView.getEnableView() == 0);
		int volume = machine.getVolume();
		// A tap at 0.95 of the width raises the volume by one; on the key view it raises the key
		// to 1, and 0.05 on the tempo view lowers it to -1.
		tapMiddle(main.volumeView, 0.95f);
		await(() -> machine.getVolume() == volume + 1);
		tapMiddle(main.keyView, 0.95f);
		await(() -> machine.getKey() == 1);
		tapMiddle(main.tempoView, 0.05f);
		await(() -> machine.getTempo() == -1);
		tapMiddle(main.volumeView, 0.5f);
		tapMiddle(main.sliderMuteView, 0.5f);
		await(() -> machine.isMuted());
		tapMiddle(main.scoreView, 0.5f);
		await(() -> machine.getScore() == 1);
	}

	@Test
	public void firstConnectImportsTheSongIndexTheMachineServes() throws Exception {
		// The row is appended in UTF-8 to the index file in the machine's songs folder before the
		// first connect, so only an import of what the machine serves can bring in song 70001.
		Files.write(new File(machine.getSongsFolder(), "MEGIDX").toPath(),
				"70001\tZeta Served\t1\tThanh Hoa\t1\tDân ca\t1\tDân ca\t0\tViệt Nam\tMIDI\t0\t1\n".getBytes("UTF-8"),
				StandardOpenOption.APPEND);
		connected();
		main.searchInput.setText("Zeta");
		// "Zeta" matches only the appended row, so the list must hold exactly that song.
		await(() -> songList().getCount() == 1 && ((SongItem) songList().getItemAtPosition(0)).groupId == 70001);
	}

	@Test
	public void settingsAreSavedAndRestoredAtTheNextStart() throws Exception {
		connected();
		controller.pause().stop().destroy();
		// Disconnecting and clearing the device info leaves the saved address as the only way back
		// to the machine.
		app.disconnect();
		app.setDeviceInfo(null);
		assertEquals("127.0.0.1", SettingsHelper.getAddress());
		app.loadConnectedServer();
		// Without this reset, connected() would return at once on the old device instead of
		// waiting for a new connection.
		TouchMainActivity.currentDevice = null;
		connected();
		assertEquals(machine.getName(), app.getDeviceInfo().name);
	}

	@Test
	public void exitDisconnects() throws Exception {
		connected();
		main.showExitDialog();
		ShadowLooper.idleMainLooper();
		View exit = main.exitDialog.findViewById(vn.com.hanhphuc.karremote.R.id.myPopupExit);
		// For a dialog view 400 by 200 the tap lands at (260, 140); the ratios keep that point for
		// any size.
		tap(exit, exit.getWidth() * 260 / 400, exit.getHeight() * 140 / 200);
		// A null connection shows the exit ended the link before the screen finished.
		await(() -> app.getConnection() == null);
		assertTrue(main.isFinishing());
	}
}
