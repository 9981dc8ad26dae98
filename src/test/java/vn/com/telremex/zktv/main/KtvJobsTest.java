package vn.com.telremex.zktv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.awaitDrawn;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.touchScreen;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;

/**
 * KTV screen jobs (saved device type 4) from the splash screen, by taps, against the stand-in
 * machine on loopback: the connecting animation, exit, repeated control taps, login, the admin
 * code and command panel, and the search, singer and language tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvJobsTest {
	private Machine machine;
	private MyApplication app;
	private KTVMainActivity ktv;
	private org.robolectric.android.controller.ActivityController<KTVMainActivity> screen;

	@Before
	public void setUp() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		machine = KtvScreenTest.newMachine("2468");
		machine.setName("Phong 7");
		machine.setAdminCode("5791");
		KtvScreenTest.startKtv(app, machine);
	}

	@After
	public void tearDown() throws Exception {
		KtvScreenTest.close(screen, app, machine);
	}

	/** Splash screen, then the KTV screen that the saved device type names. */
	private void launch() throws Exception {
		screen = KtvScreenTest.launchKtv();
		ktv = screen.get();
		await(() -> MyApplication.startTime != 0);
	}

	/** A phone that used the machine before: the screen logs in with the stored device and imports its songs. */
	private void connect() throws Exception {
		SettingsHelper.setIpAddress("127.0.0.1");
		SettingsHelper.setPassword("2468");
		app.loadConnectedServer();
		launch();
		await(() -> ktv.isPicUpdating && ktv.addListState == 0 && KTVMainActivity.currentSong != null);
		closeDrawer();
	}

	private void closeDrawer() throws Exception {
		if (ktv.drawerLayout.isDrawerOpen(ktv.drawerContent)) {
			ktv.onBackPressed();
		}
		awaitDrawn(ktv.getWindow().getDecorView(), () -> !ktv.drawerContent.isShown());
	}

	private Fragment fragment(String tag) {
		return ktv.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** A touch on a view at (x, y) (the tiles act on touch, not on performClick). */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private static void tap(View v) {
		tap(v, 1, 1);
	}

	/** The switch menu tile. */
	private void openTile(int tile) throws Exception {
		if (fragment("SWITCH") == null) {
			ktv.homeView.performClick();
		}
		await(() -> fragment("SWITCH") != null && fragment("SWITCH").getView() != null);
		tap(fragment("SWITCH").getView().findViewById(tile));
	}

	private static boolean holds(View group, View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == group) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void connectingAnimationLeavesTheSongsOnceConnected() throws Exception {
		connect();
		openTile(R.id.viewSwitch1);
		await(() -> fragment("THELOAI_MENU") != null && fragment("THELOAI_MENU").getView() != null);
		assertTrue(fragment("THELOAI_MENU").getView().isShown());
		// The screen area that holds the songs and the keyboard (the drawer's content view) does
		// not hold the animation: it shows in the drawer only. (The drawer slides on drawn
		// frames, which do not run here, so its position can't be read.)
		View content = ktv.drawerLayout.getChildAt(0);
		assertTrue(holds(content, fragment("THELOAI_MENU").getView()));
		assertFalse(holds(content, ktv.animationView));
		assertTrue(holds(ktv.drawerContent, ktv.animationView));
	}

	@Test
	public void backOnTheMenuLeavesAndEndsTheSession() throws Exception {
		connect();
		assertEquals(1, machine.getSessionCount());
		long t = SystemClock.uptimeMillis();
		ktv.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		ktv.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		assertTrue(ktv.isFinishing());
		screen.pause().stop().destroy();
		screen = null;
		await(() -> machine.getSessionCount() == 0);
		assertEquals(null, app.getConnection());
	}

	@Test
	public void controlTilesStepOnAndSwitchBack() throws Exception {
		connect();
		app.playSong(50006, 0);
		await(() -> machine.isPlaying() && KTVMainActivity.currentSong.count == 50006);
		openTile(R.id.viewSwitch8);
		View tiles = ktv.getWindow().getDecorView();
		await(() -> tiles.findViewById(R.id.melodyTang) != null);
		for (int melody = 1; melody <= 3; melody++) {
			tap(tiles.findViewById(R.id.melodyTang));
			int expected = melody;
			await(() -> machine.getMelody() == expected && ktv.caoCapView1.getMelody() == expected);
		}
		tap(tiles.findViewById(R.id.ngatTieng));
		await(() -> machine.isMuted() && ktv.caoCapBottom.getMute());
		tap(tiles.findViewById(R.id.ngatTieng));
		await(() -> !machine.isMuted() && !ktv.caoCapBottom.getMute());
		tap(tiles.findViewById(R.id.tamDung));
		await(() -> machine.isPaused() && !ktv.caoCapView10.getPlayPause());
		tap(tiles.findViewById(R.id.tamDung));
		await(() -> machine.isPlaying());
	}

	/** Laid out and shown: the pads are drawn views that place their keys when sized. */
	private View shown(View v) throws Exception {
		awaitDrawn(ktv.getWindow().getDecorView(), () -> {
			ShadowLooper.idleMainLooper();
			return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
		});
		return v;
	}

	/** Types a password on the password pad, then OK. */
	private void typePassword(String password) throws Exception {
		View pad = shown(ktv.connectPanel.passwordView);
		for (char c : password.toCharArray()) {
			for (Object key : (java.util.List<?>) field(pad, "keyButtons")) {
				if ((Character) field(key, "keyChar") == c) {
					Rect r = (Rect) field(key, "bounds");
					tap(pad, r.centerX(), r.centerY());
				}
			}
		}
		Rect ok = (Rect) field(pad, "okRect");
		tap(pad, ok.centerX(), ok.centerY());
	}

	/**
	 * Types the admin code on the admin pad; its fourth digit sends it. Only the first key of a character is the digit's: the
	 * last two keys (the delete key's) carry '2' and '3' too, and a touch there deletes.
	 */
	private void typeAdminCode(String code) throws Exception {
		View pad = shown(ktv.connectPanel.adminView);
		for (char c : code.toCharArray()) {
			for (Object key : (java.util.List<?>) field(pad, "keys")) {
				if ((Character) field(key, "keyChar") == c) {
					tap(pad, (Integer) field(key, "centerX"), (Integer) field(key, "centerY"));
					break;
				}
			}
		}
	}

	/** Taps the first machine on the found list. */
	private void pickFoundMachine() throws Exception {
		View list = shown(ktv.connectPanel.listView);
		await(() -> app.getDeviceList() != null && !app.getDeviceList().isEmpty());
		Rect header = (Rect) field(list, "headerRect");
		tap(list, list.getWidth() / 2, header.bottom + (Integer) field(list, "rowHeight") / 2);
	}

	/**
	 * A new phone: the badge searches, the machine found asks its password on the drawer's pad; a
	 * wrong one is refused with the failed state, and the empty password of the search is not
	 * stored; the right one logs in and is kept.
	 */
	@Test
	public void badgeSearchThenPasswordPadLogsIn() throws Exception {
		SettingsHelper.setPassword("1111");
		launch();
		ktv.deviceView.performClick();
		await(() -> app.getDeviceList() != null && !app.getDeviceList().isEmpty());
		typePassword("1357");
		await(() -> (Integer) field(ktv.animationView, "state") == TouchAnimationView.STATE_FAILED);
		assertEquals(0, machine.getSessionCount());
		assertEquals(null, KTVMainActivity.currentSong);
		pickFoundMachine();
		typePassword("2468");
		await(() -> machine.getSessionCount() == 1 && KTVMainActivity.currentSong != null);
		assertEquals("2468", SettingsHelper.getPassword());
		assertEquals("127.0.0.1", SettingsHelper.getAddress());
	}

	/**
	 * The lock action of the connected machine asks the admin code: a wrong code shows the failed
	 * state, the machine's own opens the command panel.
	 */
	@Test
	public void lockActionAdminCodeOpensTheCommandPanel() throws Exception {
		connect();
		ktv.deviceView.performClick();
		View lock = ((android.view.ViewGroup) ktv.contentLayout3).getChildAt(0);
		shown(lock).performClick();
		typeAdminCode("1234");
		await(() -> (Integer) field(ktv.animationView, "state") == TouchAnimationView.STATE_FAILED);
		assertEquals(null, ktv.commandBlock);
		ktv.deviceView.performClick();
		shown(lock).performClick();
		typeAdminCode("5791");
		await(() -> ktv.commandBlock != null);
		// Locking pause on the panel (the first zone of its switch) reaches the machine under its admin code.
		View pause = shown((View) field(ktv.commandBlock, "pauseView"));
		tap(pause, (Integer) field(pause, "firstBoundary") + 1, pause.getHeight() / 4);
		await(() -> machine.getAdminControls().containsKey("5791") || machine.getOnOffControls().containsKey("5791"));
	}

	private String songRows() {
		return KtvScreenTest.songRows(ktv);
	}

	/** A switch-menu tile, then letters typed on the KTV keyboard; waits for the song rows expected. */
	private void searchFrom(int tile, String letters, String expected) throws Exception {
		openTile(tile);
		await(() -> fragment("SONG") != null && fragment("SONG").getView() != null && fragment("KEYBOARD") != null
				&& fragment("KEYBOARD").getView() != null && !songRows().isEmpty());
		for (char letter : letters.toCharArray()) {
			for (vn.com.telremex.zktv.Keyboard.CharKeyView key : KtvScreenTest.views(fragment("KEYBOARD").getView(), vn.com.telremex.zktv.Keyboard.CharKeyView.class)) {
				if (key.getData().equals(String.valueOf(letter))) {
					tap(key);
				}
			}
		}
		try {
			await(() -> songRows().equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, songRows());
		}
	}

	/**
	 * Search and singer list the songs of the saved language (the first one until the user picks),
	 * which the keyboard narrows by song name or singer; the language tile lists them too.
	 */
	@Test
	public void searchSingerAndLanguageTilesListSongs() throws Exception {
		connect();
		searchFrom(R.id.viewSwitch2, "CON", "50004");
		ktv.homeView.performClick();
		searchFrom(R.id.viewSwitch4, "DUC", "50009 50010");
		ktv.homeView.performClick();
		openTile(R.id.viewSwitch5);
		await(() -> fragment("SONG") != null && fragment("SONG").getView() != null && songRows().split(" ").length == 6);
		assertFalse(songRows(), songRows().contains("6000"));
	}

	/**
	 * The drawer is a side drawer: closed once connected; the device badge opens it and Back closes it, and the
	 * menu's tiles take touches again.
	 */
	@Test
	public void drawerClosesOnceConnectedOpensByTheBadgeClosesByBack() throws Exception {
		SettingsHelper.setIpAddress("127.0.0.1");
		SettingsHelper.setPassword("2468");
		app.loadConnectedServer();
		launch();
		awaitDrawn(ktv.getWindow().getDecorView(), () -> ktv.isPicUpdating && ktv.addListState == 0 && KTVMainActivity.currentSong != null
				&& !ktv.drawerContent.isShown() && fragment("SWITCH") != null && fragment("SWITCH").getView() != null);
		app.playSong(50006, 0);
		await(() -> machine.isPlaying());
		touchScreen(ktv.deviceView);
		awaitDrawn(ktv.getWindow().getDecorView(), () -> ktv.drawerLayout.isDrawerOpen(ktv.drawerContent) && ktv.drawerContent.getLeft() == 0);
		long t = SystemClock.uptimeMillis();
		ktv.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		ktv.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		awaitDrawn(ktv.getWindow().getDecorView(), () -> !ktv.drawerContent.isShown());
		touchScreen(fragment("SWITCH").getView().findViewById(R.id.viewSwitch8));
		View tiles = ktv.getWindow().getDecorView();
		await(() -> tiles.findViewById(R.id.tamDung) != null);
		touchScreen(tiles.findViewById(R.id.tamDung));
		await(() -> machine.isPaused());
	}
}
