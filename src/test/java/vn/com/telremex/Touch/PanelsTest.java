package vn.com.telremex.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.idle;
import static vn.com.telremex.Touch.touchcontrol.StartApp.press;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import machine.Machine;
import vn.com.telremex.Touch.connect.AdminFragment;
import vn.com.telremex.Lyric.LyricPanel;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.BlockCommand.CommandPopup;
import vn.com.telremex.Touch.BlockCommand.NoticeCallback;
import vn.com.telremex.Touch.CustomView.ControlValueListener;
import vn.com.telremex.Touch.CustomView.PlaylistEditCallback;
import vn.com.telremex.Touch.CustomView.TouchListDeviceView;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.telremex.Touch.touchcontrol.SplashActivity;
import vn.com.telremex.Touch.touchcontrol.StartApp;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;

/** The screens', panels' and dialogs' jobs, reached from the Touch main screen, against the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	private Machine machine;
	private File songs;
	private ActivityController<TouchMainActivity> controller;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		songs = Files.createTempDirectory("songs").toFile();
		Files.copy(new File("src/main/assets/MEGIDX").toPath(), new File(songs, "MEGIDX").toPath());
		machine = new Machine(songs);
		machine.setUdpPort(0);
		machine.setPassword("1234");
		machine.setMode(0);
		for (int i = 0;; i++) {
			try {
				machine.start();
				break;
			} catch (BindException e) {
				assertTrue("port busy", i < 300);
				Thread.sleep(200);
			}
		}
		// This test's phone: its own settings, whatever an earlier test's threads still do.
		SettingsHelper.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
		SettingsHelper.prefs.edit().putString("discoveryAddress", "127.0.0.1").putInt("discoveryPort", machine.getUdpPort()).commit();
		TouchMainActivity.currentDevice = null;
		MyApplication.adminFlag = false;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		Intent started = Shadows.shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(TouchMainActivity.class, started).setup();
		main = controller.get();
	}

	@After
	public void tearDown() {
		((MyApplication) RuntimeEnvironment.getApplication()).disconnect();
		machine.stop();
		// The next test's application starts before its setUp: it must not read this test's settings.
		SettingsHelper.prefs = null;
	}

	private MyApplication login() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.connect("127.0.0.1", "1234");
		await(() -> machine.getSessionCount() > 0 && app.getConnection() != null && TouchMainActivity.currentDevice != null);
		idle(300);
		return app;
	}

	/** A machine picked by touch from the connect drawer's found list asks its password on the drawer's pad: a wrong one is refused, the right one logs in. */
	@Test
	public void pickFoundMachineWrongThenRightPassword() throws Exception {
		pickFoundMachine();
		typePassword("9999");
		idle(2000);
		assertEquals(0, machine.getSessionCount());
		assertNull(TouchMainActivity.currentDevice);
		StartApp.onScreen(fragment("ONE_DEVICE").getView(), false); // the refusal closes the drawer
		pickFoundMachine();
		typePassword("1234");
		await(() -> machine.getSessionCount() > 0 && TouchMainActivity.currentDevice != null);
		assertEquals("1234", SettingsHelper.getPassword());
	}

	private android.support.v4.app.Fragment fragment(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** A tap on the top bar's machine opens the connect drawer and searches; a tap on the machine found. */
	private void pickFoundMachine() throws Exception {
		StartApp.touchScreen(main.findViewById(vn.com.hanhphuc.karremote.R.id.myGroupView), 0.1f, 0.5f, 0);
		await(() -> fragment("LIST_DEVICE") != null && fragment("LIST_DEVICE").getView() != null);
		View list = StartApp.onScreen(find(fragment("LIST_DEVICE").getView(), TouchListDeviceView.class), true);
		await(() -> !((List<?>) field(list, "devices")).isEmpty());
		Rect header = (Rect) field(list, "headerRect");
		StartApp.touchScreen(list, 0.5f, (header.bottom + (int) field(list, "rowHeight") / 2f) / list.getHeight(), 0);
	}

	/** Digits on the machine's password pad, then its OK. */
	private void typePassword(String password) throws Exception {
		await(() -> fragment("ONE_DEVICE") != null && fragment("ONE_DEVICE").getView() != null);
		View pad = StartApp.onScreen(fragment("ONE_DEVICE").getView(), true);
		for (char c : password.toCharArray()) {
			int i = c == '0' ? 9 : c - '1';
			StartApp.touchScreen(pad, 0.25f + 0.25f * (i % 3), 0.5f + 0.125f * (i / 3), 0);
		}
		StartApp.touchScreen(pad, 0.73f, 0.375f, 0);
	}

	private static int rows(View v) {
		if (v instanceof AbsListView) {
			return ((AbsListView) v).getCount();
		}
		int n = 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += rows(((ViewGroup) v).getChildAt(i));
		}
		return n;
	}

	private View tab(String tag) throws Exception {
		main.onSelectType(tag, null);
		return page(tag);
	}

	/** Each song-list tab shows rows: a song starred on the song tab is in favourites, a queued one in the playlist. */
	@Test
	public void songListTabsShowRows() throws Exception {
		MyApplication app = login();
		ListView list = find(tab("SONG"), ListView.class);
		View row = list.getAdapter().getView(0, null, list);
		((PlaylistEditCallback) field(find(row, TouchMyGroupSong.class), "listener"))
				.onSelection(true, (SongItem) list.getAdapter().getItem(0));
		app.addSong(50001, 0, 0);
		app.addSong(50002, 0, 0);
		await(() -> app.getPlaylist().size() == 1);
		for (String tag : new String[] { "HOTSONG", "SINGER", "SONGTYPE", "REMIX", "MUSICIAN", "FAVOURITE", "PLAYLIST" }) {
			tab(tag);
		}
	}

	/** LyricPanel: a song row opens its lyric popup; A+ enlarges the text one step (25 to 33.5 sp) and keeps the size. */
	@Test
	public void lyricPopupFromASongRowEnlargesItsText() throws Exception {
		LyricPanel.clear();
		login();
		ListView list = find(tab("SONG"), ListView.class);
		((PlaylistEditCallback) field(find(list.getAdapter().getView(0, null, list), TouchMyGroupSong.class), "listener")).onBegin();
		await(() -> LyricPanel.sharedOverlay != null);
		ViewGroup box = (ViewGroup) ((ViewGroup) LyricPanel.sharedOverlay).getChildAt(0);
		((ViewGroup) box.getChildAt(3)).getChildAt(1).performClick();
		TextView lyric = (TextView) ((ViewGroup) box.getChildAt(2)).getChildAt(0);
		assertEquals(33.5f, lyric.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(33, main.getSharedPreferences("LyricPanel", Context.MODE_PRIVATE).getInt("fontSize", 0));
	}

	private View page(String tag) throws Exception {
		await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& rows(main.getSupportFragmentManager().findFragmentByTag(tag).getView()) > 0);
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The volume and key sliders of the slider popup reach the machine. */
	@Test
	public void volumeAndKeySlidersReachMachine() throws Exception {
		login();
		ControlValueListener slider = (ControlValueListener) field(field(main, "sliderView"), "listener");
		slider.onValueChanged(3, 9);
		await(() -> machine.getVolume() == 9);
		slider.onValueChanged(2, 2);
		await(() -> machine.getKey() == 2);
	}

	/** CommandPopup: OK and Cancel each reach the listener once. */
	@Test
	public void commandPopupOkAndCancel() throws Exception {
		List<String> said = new ArrayList<String>();
		CommandPopup popup = new CommandPopup(main.getApplicationContext(), main.getWindow());
		popup.listener = new NoticeCallback() {
			public void onOk() { said.add("ok"); }
			public void onCancel() { said.add("cancel"); }
			public void onHidden() { }
		};
		popup.show("t", "m");
		View ok = ((View) field(popup, "view")).findViewById(vn.com.hanhphuc.karremote.R.id.butCo);
		ok.performClick();
		ViewGroup box = (ViewGroup) ok.getParent();
		box.getChildAt(box.indexOfChild(ok) + 1).performClick();
		assertEquals(Arrays.asList("ok", "cancel"), said);
	}

	/** SetttingApp.ClickHandler: the touch and sound switches are saved and the next start reads them back. */
	@Test
	public void settingsSwitchesSavedAndReadBackAtNextStart() throws Exception {
		main.showSettings();
		ClickHandler first = (ClickHandler) field(main, "settingsManager");
		((CheckBox) ((ViewGroup) field(first, "touchSettingView")).getChildAt(1)).performClick();
		((CheckBox) first.popupView.getChildAt(1)).performClick();
		MyApplication.touchSetting = false;
		MyApplication.soundSetting = false;
		controller.pause().stop().destroy();
		main = Robolectric.buildActivity(TouchMainActivity.class).setup().get();
		await(() -> MyApplication.touchSetting && MyApplication.soundSetting);
		main.showSettings();
		ClickHandler again = (ClickHandler) field(main, "settingsManager");
		assertTrue(((CheckBox) ((ViewGroup) field(again, "touchSettingView")).getChildAt(1)).isChecked());
	}

	/** Taps the connected machine's action named by the string in the device list. */
	private void action(int label) throws Exception {
		main.onShowDeviceList();
		await(() -> main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE") != null
				&& main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView() != null);
		press(main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView(), label);
	}

	/** The lock action asks the admin code; the right code (as the machine reports it) opens the block-command panel. */
	@Test
	public void adminCodeOpensBlockCommandPanel() throws Exception {
		login();
		await(() -> MyApplication.adminFlag);
		action(vn.com.hanhphuc.karremote.R.string.command_2);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("ONE_ADMIN") != null);
		((AdminFragment) main.getSupportFragmentManager().findFragmentByTag("ONE_ADMIN")).onCodeEntered("1234");
		await(() -> field(main, "commandPanel") != null);
	}

	/**
	 * From the machine's actions the hidden-song screen lists songs; a ticked song is hidden on the machine, and "show
	 * all", confirmed in its popup, shows it again; add-song on a model-0 machine opens the online songs.
	 */
	@Test
	public void hiddenSongsAndOnlineSongsFromTheMachinePanel() throws Exception {
		login();
		action(vn.com.hanhphuc.karremote.R.string.dialog_90xx_hid_8a);
		await(() -> field(main, "hiddenManager") != null && !((List<?>) field(field(main, "hiddenManager"), "songs")).isEmpty());
		Object hidden = field(main, "hiddenManager");
		ListView list = find((View) field(hidden, "rootView"), ListView.class);
		SongItem song = (SongItem) ((List<?>) field(hidden, "songs")).get(0);
		((PlaylistEditCallback) field(find(list.getAdapter().getView(0, null, list), TouchMyGroupSong.class), "listener"))
				.onSelection(true, song);
		await(() -> machine.getHiddenSongs().contains(song.songId));
		press((View) field(hidden, "rootView"), vn.com.hanhphuc.karremote.R.string.dialog_90xx_hid_9a);
		await(() -> field(main, "lyricLoader") != null && field(field(main, "lyricLoader"), "popupView") != null);
		press((View) field(field(main, "lyricLoader"), "popupView"), vn.com.hanhphuc.karremote.R.string.layout_ok);
		await(() -> machine.getHiddenSongs().isEmpty());
		main.onAddSongClick();
		assertTrue(field(main, "onlineManager") != null);
	}

	/** Hi-W: the panel shows the machine's Wi-Fi settings; the station switched on, named and sent is saved on the machine. */
	@Test
	public void hiWStationSettingsSavedOnTheMachine() throws Exception {
		login();
		MyApplication.wifiSettingInfo = null;
		action(vn.com.hanhphuc.karremote.R.string.hiw_title);
		await(() -> MyApplication.wifiSettingInfo != null);
		Object hiw = field(main, "connectionManager2");
		((CheckBox) field(hiw, "activeSwitch")).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		find(ask.getWindow().getDecorView(), EditText.class).setText("Home");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		press((View) field(hiw, "view"), vn.com.hanhphuc.karremote.R.string.layout_ok);
		await(() -> machine.getWifiConfig()[0] == 1 && new String(machine.getWifiConfig(), 33, 5).equals("Home\0"));
	}
}
