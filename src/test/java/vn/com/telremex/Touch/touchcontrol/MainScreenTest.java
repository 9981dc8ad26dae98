package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;

import android.view.View;
import android.widget.ListView;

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
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;

/** The main screen's jobs, from the splash, against the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainScreenTest {
	private Machine machine;
	private MyApplication app;
	private ActivityController<TouchMainActivity> controller;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		app = StartApp.preparePhone(machine, true);
	}

	@After
	public void tearDown() {
		app.disconnect();
		machine.stop();
	}

	/** The main screen the splash opens, connected to the saved machine. */
	private TouchMainActivity connected() throws Exception {
		controller = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup();
		main = controller.get();
		await(() -> TouchMainActivity.currentDevice != null);
		return main;
	}

	private ListView songList() throws Exception {
		await(() -> find(main.getWindow().getDecorView(), ListView.class) != null
				&& find(main.getWindow().getDecorView(), ListView.class).getCount() > 0);
		return find(main.getWindow().getDecorView(), ListView.class);
	}

	@Test
	public void splashAsksThePermissionsAndOpensTheMainScreenForDeviceTypeZero() throws Exception {
		Shadows.shadowOf(app).denyPermissions(StartApp.PERMISSIONS);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(splash);
		assertEquals(StartApp.PERMISSIONS[0], shadow.getLastRequestedPermission().requestedPermissions[0]);
		Shadows.shadowOf(app).grantPermissions(StartApp.PERMISSIONS);
		splash.onRequestPermissionsResult(101, StartApp.PERMISSIONS, new int[] { 0 });
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(TouchMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findsTheMachineAndAsksItsName() throws Exception {
		SettingsHelper.setIpAddress("");
		app.setDeviceInfo(null);
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		tap(main.myGroupView, 5, main.myGroupView.getHeight() / 2);
		await(() -> app.isDeviceFound());
		TouchListDeviceView list = find(main.getWindow().getDecorView(), TouchListDeviceView.class);
		list.refreshList();
		tap(list, 20, Math.min(list.getHeight() / 5, list.getWidth() * 18 / 100) + 5);
		await(() -> app.getDeviceInfo() != null && machine.getName().equals(app.getDeviceInfo().name));
	}

	@Test
	public void connectsAndShowsThePlayingSongAndPlaylist() throws Exception {
		connected();
		app.addSong(50001, 0, 0);
		app.addSong(50002, 0, 0);
		app.addSong(50003, 0, 0);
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
		assertTrue(songList().getCount() > 0);
	}

	@Test
	public void settingsAreSavedAndRestoredAtTheNextStart() throws Exception {
		connected();
		controller.pause().stop().destroy();
		app.disconnect();
		app.setDeviceInfo(null);
		assertEquals("127.0.0.1", SettingsHelper.getAddress());
		app.loadConnectedServer();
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
		tap(exit, exit.getWidth() * 260 / 400, exit.getHeight() * 140 / 200);
		await(() -> app.getConnection() == null);
		assertTrue(main.isFinishing());
	}
}
