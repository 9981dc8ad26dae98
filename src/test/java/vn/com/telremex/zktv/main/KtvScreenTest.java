package vn.com.telremex.zktv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.awaitDrawn;
import static vn.com.telremex.Touch.touchcontrol.StartApp.touchScreen;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.SplashActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.zktv.FragData.MyGlowView;
import vn.com.telremex.zktv.FragData.MySongView;
import vn.com.telremex.zktv.Keyboard.CharKeyView;
import vn.com.telremex.zktv.FragPlaylist.MyPlaylistView;
import vn.com.telremex.zktv.FragSwitch.ViewSwitch;

/**
 * The KTV main screen (saved device type 4) from the splash screen, against the stand-in machine on loopback. The window
 * is drawn for real (a test reads its pixels); the whole class does so, as the native song library loads in one sandbox only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KtvScreenTest {
	private Machine machine;
	private MyApplication app;
	private KTVMainActivity ktv;
	private ActivityController<KTVMainActivity> screen;

	@Before
	public void setUp() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		machine = newMachine("1234");
		startKtv(app, machine);
	}

	@After
	public void tearDown() throws Exception {
		MyApplication.idleTimeoutSeconds = 0;
		close(screen, app, machine);
	}

	/** A stand-in machine on loopback whose songs folder holds the app's song index (MEGIDX). */
	static Machine newMachine(String password) throws Exception {
		File songs = Files.createTempDirectory("songs").toFile();
		Files.copy(Paths.get("src/main/assets/MEGIDX"), new File(songs, "MEGIDX").toPath());
		Machine machine = new Machine(songs);
		machine.setUdpPort(0);
		machine.setPassword(password);
		return machine;
	}

	/** Starts the machine; the phone: discovery pointed at it, the KTV screen's device type (4) saved, permissions granted. */
	static void startKtv(MyApplication app, Machine machine) throws Exception {
		// Port 21111 is fixed by the app; other test runs may hold it for a while.
		for (long end = System.currentTimeMillis() + 180000; !machine.isRunning(); Thread.sleep(500)) {
			try {
				machine.start();
			} catch (java.net.BindException e) {
				assertTrue(System.currentTimeMillis() < end);
			}
		}
		SettingsHelper.prefs = null;
		SettingsHelper.init(app);
		SettingsHelper.prefs.edit().putString("discoveryAddress", "127.0.0.1")
				.putInt("discoveryPort", machine.getUdpPort()).putInt("deviceType", 4).commit();
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
				"android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET",
				"android.permission.WAKE_LOCK", "android.permission.READ_PHONE_STATE", "android.permission.RECEIVE_BOOT_COMPLETED");
	}

	/** After a test: the screen destroyed, the app disconnected, the machine stopped. */
	static void close(ActivityController<KTVMainActivity> screen, MyApplication app, Machine machine) throws Exception {
		// A finished but not destroyed screen would keep its timers (auto login, polls) into the next test.
		// Its startup is posted by a timer 300 ms after onCreate: once it ran, destroy stops the polls it
		// starts; before, it would run in the next test and log the old application in.
		if (screen != null) {
			await(() -> MyApplication.startTime != 0);
			screen.pause().stop().destroy();
		}
		KTVMainActivity.currentSong = null;
		KTVMainActivity.busy = false;
		app.disconnect();
		machine.stop();
		// The helper holds this application's preferences; the next application's onCreate reads its server there.
		SettingsHelper.prefs = null;
	}

	/** Splash screen, then the screen that the saved device type names: the KTV screen. */
	static ActivityController<KTVMainActivity> launchKtv() {
		MyApplication.startTime = 0;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(KTVMainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(KTVMainActivity.class, next).setup();
	}

	private void launch() {
		screen = launchKtv();
		ktv = screen.get();
	}

	private Fragment fragment(String tag) {
		return ktv.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private View view(String tag, int id) throws Exception {
		await(() -> fragment(tag) != null && fragment(tag).getView() != null);
		return fragment(tag).getView().findViewById(id);
	}

	/** A phone that used the machine before: the screen logs in with the stored device. */
	private void connect() throws Exception {
		SettingsHelper.setIpAddress("127.0.0.1");
		SettingsHelper.setPassword("1234");
		app.loadConnectedServer();
		launch();
		awaitSession();
	}

	/**
	 * The login reports new data versions: the song index is fetched and imported; the status poll
	 * then resumes on the same session and the state comes. The user closes the connect panel.
	 */
	private void awaitSession() throws Exception {
		await(() -> ktv.isPicUpdating && ktv.addListState == 0);
		if (ktv.drawerLayout.isDrawerOpen(ktv.drawerContent)) {
			ktv.onBackPressed();
		}
		awaitDrawn(ktv.getWindow().getDecorView(), () -> KTVMainActivity.currentSong != null && !ktv.drawerContent.isShown());
	}

	/** A touch on a view (the tiles and keys act on touch, not on performClick). */
	private static void tap(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The switch menu tile, then what it opens under tag. */
	private void openTile(int tile, String tag) throws Exception {
		if (fragment("SWITCH") == null) {
			ktv.homeView.performClick();
		}
		tap(view("SWITCH", tile));
		await(() -> fragment(tag) != null && fragment(tag).getView() != null);
	}

	/** The rows of the Dân ca genre (genre menu tile 1). */
	private void openFolkSongs() throws Exception {
		openTile(R.id.viewSwitch1, "THELOAI_MENU");
		tap(view("THELOAI_MENU", R.id.viewTheLoai1));
		await(() -> fragment("SONG") != null && fragment("SONG").getView() != null && songRows().length() > 0);
	}

	private String songRows() {
		return songRows(ktv);
	}

	/** Rows of the song page on screen, as "number number ..." once the page has them. */
	static String songRows(KTVMainActivity ktv) {
		StringBuilder rows = new StringBuilder();
		for (MySongView row : views(ktv.getSupportFragmentManager().findFragmentByTag("SONG").getView(), MySongView.class)) {
			SongItem song = row.getDataSong();
			if (song != null) {
				rows.append(song.songId).append(' ');
			}
		}
		return rows.toString().trim();
	}

	/** The views of a type under v (v itself included). */
	static <T> java.util.List<T> views(View v, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}

	@Test
	public void loginImportsTheSongListThatTheGenreMenuShows() throws Exception {
		connect();
		assertTrue(machine.getServedDownloads().toString(), machine.getServedDownloads().toString().contains("MEGIDX"));
		openFolkSongs();
		assertEquals("50001 50002 50003", songRows());
	}

	@Test
	public void keyboardSearchNarrowsTheSongList() throws Exception {
		connect();
		openFolkSongs();
		for (String letter : new String[] { "L", "Y" }) {
			for (CharKeyView key : views((ViewGroup) fragment("KEYBOARD").getView(), CharKeyView.class)) {
				if (key.getData().equals(letter)) {
					tap(key);
				}
			}
		}
		await(() -> songRows().equals("50002"));
	}

	@Test
	public void queuedSongShowsInThePlaylistAndATapPlaysIt() throws Exception {
		connect();
		openFolkSongs();
		for (MyGlowView row : views((ViewGroup) fragment("SONG").getView(), MyGlowView.class)) {
			SongItem song = ((MySongView) row.getChildAt(0)).getDataSong();
			if (song != null && song.songId != 50001) {
				row.getChildAt(2).performClick();
			}
		}
		await(() -> machine.getPlaylist().toString().contains("50003"));
		openTile(R.id.viewSwitch7, "PLAYLIST");
		MyPlaylistView[] third = new MyPlaylistView[1];
		await(() -> {
			for (MyPlaylistView row : views((ViewGroup) fragment("PLAYLIST").getView(), MyPlaylistView.class)) {
				if (row.getDataSong().groupId == 50003) {
					third[0] = row;
				}
			}
			return third[0] != null;
		});
		third[0].performClick();
		await(() -> machine.getPlayingSongId() == 50003);
	}

	@Test
	public void autoStartConnectsToStoredDevice() throws Exception {
		SettingsHelper.setIpAddress("127.0.0.1");
		SettingsHelper.setPassword("1234");
		launch();
		await(() -> MyApplication.startTime != 0);
		if (ktv.drawerLayout.isDrawerOpen(ktv.drawerContent)) {
			ktv.onBackPressed();
		}
		awaitDrawn(ktv.getWindow().getDecorView(), () -> KTVMainActivity.currentSong != null);
		assertTrue(machine.getSessionCount() > 0);
	}

	@Test
	public void extractDataUnpacksUpdateArchives() throws Exception {
		launch();
		File archive = new File(ktv.getAppDataDir(), "pic.o4d");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(archive));
		out.writeShort(5);
		out.writeBytes("a.png");
		out.writeInt(3);
		out.writeBytes("abc");
		out.close();
		new File(ktv.getAppDataDir(), "PICTURE").mkdirs();
		ktv.extractData(true);
		await(() -> ktv.isPicUpdating);
		assertEquals("abc", new String(Files.readAllBytes(new File(ktv.getAppDataDir(), "PICTURE/a.png").toPath())));
		assertFalse(archive.exists());
	}

	@Test
	public void idleScreenShowsColourLyricOnlyWhenFolderHasFiles() throws Exception {
		connect();
		app.playSong(50006, 0);
		await(() -> KTVMainActivity.currentSong.count == 50006);
		MyApplication.idleTimeoutSeconds = 1;
		MyApplication.idleCheckEnabled = true;
		File lyrics = new File(ktv.getAppDataDir(), "COLORLYRIC");
		lyrics.mkdirs();
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper();
		assertNull(fragment("KARAOKE"));
		Files.write(new File(lyrics, "50006").toPath(), new byte[] { 1 });
		await(() -> fragment("KARAOKE") != null);
	}

	/** The user taps the device badge: the machine is found; the password is given as the connect panel would. */
	@Test
	public void foundMachineLogsInOnlyWithItsPassword() throws Exception {
		launch();
		await(() -> MyApplication.startTime != 0);
		ktv.deviceView.performClick();
		await(() -> app.getDeviceList() != null && !app.getDeviceList().isEmpty());
		ktv.handleConnectIpPass(machine.getName(), "127.0.0.1", "0000");
		// The machine's greeting carries its password: the login stops there ("invalid response").
		await(() -> ktv.busy2);
		assertNull(KTVMainActivity.currentSong);
		assertEquals(0, machine.getSessionCount());
		ktv.handleConnectIpPass(machine.getName(), "127.0.0.1", "1234");
		awaitSession();
		assertNotNull(fragment("SWITCH"));
		assertEquals("127.0.0.1", SettingsHelper.getAddress());
		assertEquals(1, machine.getSessionCount());
	}

	@Test
	public void controlTilesRaiseTheKeyAndPause() throws Exception {
		connect();
		app.playSong(50006, 0);
		await(() -> machine.isPlaying() && KTVMainActivity.currentSong.count == 50006);
		openTile(R.id.viewSwitch8, "SWITCH");
		View tiles = ktv.getWindow().getDecorView();
		await(() -> tiles.findViewById(R.id.tangTone) != null);
		tap(tiles.findViewById(R.id.tangTone));
		await(() -> machine.getKey() == 1);
		tap(tiles.findViewById(R.id.tamDung));
		await(() -> machine.isPaused());
	}

	/** The queue buttons of the rows touched: the playlist tile lists the machine's playlist by the songs' names. */
	@Test
	public void playlistTileListsTheQueuedSongsByName() throws Exception {
		connect();
		openFolkSongs();
		java.util.Map<Integer, String> names = new java.util.HashMap<Integer, String>();
		for (MyGlowView row : views(fragment("SONG").getView(), MyGlowView.class)) {
			SongItem song = ((MySongView) row.getChildAt(0)).getDataSong();
			if (song != null) {
				names.put(song.songId, song.title);
				touchScreen(row.getChildAt(2));
			}
		}
		await(() -> machine.getPlaylist().size() == 2);
		touchScreen(ktv.homeView);
		touchScreen(view("SWITCH", R.id.viewSwitch7));
		StringBuilder expected = new StringBuilder();
		for (Machine.Entry entry : machine.getPlaylist()) {
			expected.append(names.get(entry.id)).append(", ");
		}
		await(() -> {
			StringBuilder rows = new StringBuilder();
			for (MyPlaylistView row : views(fragment("PLAYLIST").getView(), MyPlaylistView.class)) {
				rows.append(row.getDataSong().subtitle).append(", ");
			}
			return rows.toString().equals(expected.toString());
		});
	}

	/** A row's play button touched, then the phone left idle with lyrics: the karaoke screen opens on the playing song. */
	@Test
	public void karaokeScreenOpensOnThePlayingSong() throws Exception {
		connect();
		openFolkSongs();
		touchScreen(views(fragment("SONG").getView(), MyGlowView.class).get(0).getChildAt(1));
		await(() -> machine.getPlayingSongId() == 50001 && KTVMainActivity.currentSong.count == 50001);
		File lyrics = new File(ktv.getAppDataDir(), "COLORLYRIC");
		lyrics.mkdirs();
		Files.write(new File(lyrics, "50001").toPath(), new byte[] { 1 });
		MyApplication.idleTimeoutSeconds = 1;
		MyApplication.idleCheckEnabled = true;
		await(() -> fragment("KARAOKE") != null);
		assertEquals(machine.getPlayingSongId(), fragment("KARAOKE").getArguments().getInt("id"));
	}

	/** A song queued, then the karaoke screen: its title bar names the first queued song, and still does after the next polls. */
	@Test
	public void karaokeScreenKeepsTheQueuedSongTitle() throws Exception {
		connect();
		openFolkSongs();
		MyGlowView row = views(fragment("SONG").getView(), MyGlowView.class).get(1);
		SongItem queued = ((MySongView) row.getChildAt(0)).getDataSong();
		touchScreen(views(fragment("SONG").getView(), MyGlowView.class).get(0).getChildAt(1));
		await(() -> machine.getPlayingSongId() == 50001 && KTVMainActivity.currentSong.count == 50001);
		touchScreen(row.getChildAt(2));
		await(() -> machine.getPlaylist().toString().contains(String.valueOf(queued.songId)));
		File lyrics = new File(ktv.getAppDataDir(), "COLORLYRIC");
		lyrics.mkdirs();
		Files.write(new File(lyrics, "50001").toPath(), new byte[] { 1 });
		MyApplication.idleTimeoutSeconds = 1;
		MyApplication.idleCheckEnabled = true;
		await(() -> fragment("KARAOKE") != null && fragment("KARAOKE").getView() != null);
		android.widget.TextView title = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment("KARAOKE"), "songInfoBar"), "titleView");
		await(() -> queued.subtitle.contentEquals(title.getText()));
		long end = System.currentTimeMillis() + 11000; // two more looks at the queue, five seconds apart
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(queued.subtitle, title.getText().toString());
	}

	/** A song row's play and queue buttons touched 20 px in from their left edges: the first plays, the second queues. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void songRowButtonsAreWideEnoughToTouch() throws Exception {
		connect();
		openFolkSongs();
		MyGlowView row = views(fragment("SONG").getView(), MyGlowView.class).get(1);
		SongItem song = ((MySongView) row.getChildAt(0)).getDataSong();
		touchScreen(row.getChildAt(1), 20f / row.getChildAt(1).getWidth(), 0.5f, 0);
		await(() -> machine.getPlayingSongId() == song.songId);
		touchScreen(row.getChildAt(2), 20f / row.getChildAt(2).getWidth(), 0.5f, 0);
		await(() -> machine.getPlaylist().size() == 1 && machine.getPlaylist().get(0).id == song.songId);
	}

	/** Each tile touched by its label from the menu: the page that it opens is titled with the same label. */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void tilesOpenThePagesThatTheirLabelsName() throws Exception {
		connect();
		String[] labels = { "Thể loại", "Tìm bài hát", "Bài hát hay", "Danh sách phát" };
		String[] pages = { "THELOAI_MENU", "SONG", "HOTSONG", "PLAYLIST" };
		for (int i = 0; i < labels.length; i++) {
			String label = labels[i];
			touchScreen(ktv.homeView);
			await(() -> fragment("SWITCH") != null && fragment("SWITCH").getView() != null);
			for (ViewSwitch tile : views(fragment("SWITCH").getView(), ViewSwitch.class)) {
				if (label.equals(ReflectionHelpers.getField(tile, "label"))) {
					touchScreen(tile);
				}
			}
			String page = pages[i];
			await(() -> fragment(page) != null && label.equals(ReflectionHelpers.getField(ktv.statusView, "statusText")));
		}
	}

	/**
	 * The playlist page over several status polls while the machine plays a song outside its queue: its rows stay the same
	 * views (a touch is not lost), none is marked as playing, its text is on a dark background, and a row's play button
	 * touched once plays its song.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
	public void playlistRowsStayUnderThePollsAndMarkOnlyThePlayingSong() throws Exception {
		connect();
		openFolkSongs();
		java.util.List<MyGlowView> songs = views(fragment("SONG").getView(), MyGlowView.class);
		touchScreen(songs.get(0).getChildAt(1));
		touchScreen(songs.get(1).getChildAt(2));
		touchScreen(songs.get(2).getChildAt(2));
		await(() -> machine.getPlayingSongId() == 50001 && machine.getPlaylist().size() == 2);
		touchScreen(ktv.homeView);
		touchScreen(view("SWITCH", R.id.viewSwitch7));
		await(() -> views(fragment("PLAYLIST").getView(), MyPlaylistView.class).size() == 2);
		java.util.List<MyPlaylistView> rows = views(fragment("PLAYLIST").getView(), MyPlaylistView.class);
		for (int poll = 0; poll < 2; poll++) {
			PlayerState before = KTVMainActivity.currentSong;
			await(() -> KTVMainActivity.currentSong != before);
		}
		ShadowLooper.idleMainLooper();
		assertEquals(rows, views(fragment("PLAYLIST").getView(), MyPlaylistView.class));
		for (MyPlaylistView row : rows) {
			assertFalse((Boolean) ReflectionHelpers.getField(row, "playing"));
		}
		View list = fragment("PLAYLIST").getView();
		View root = ktv.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		int[] at = new int[2];
		list.getLocationInWindow(at);
		int below = shot.getPixel(at[0] + list.getWidth() / 2, at[1] + list.getHeight() - 2);
		assertTrue(Integer.toHexString(below), Color.red(below) + Color.green(below) + Color.blue(below) < 3 * 96);
		int last = rows.get(1).getDataSong().groupId;
		touchScreen(((ViewGroup) rows.get(1).getParent()).getChildAt(1));
		await(() -> machine.getPlayingSongId() == last);
	}
}
