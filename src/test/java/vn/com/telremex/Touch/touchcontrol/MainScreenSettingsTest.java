package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.press;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.TopSettingView;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.zktv.main.KTVMainActivity;

/** The main screen's machine actions and settings, from the splash, against the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MainScreenSettingsTest {
	private Machine machine;
	private MyApplication app;
	private ActivityController<TouchMainActivity> controller;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		machine.setAdminCode("2580");
		app = StartApp.preparePhone(machine, true);
		MyApplication.offUserList = false; // a fresh phone: user mode as the app starts
	}

	@After
	public void tearDown() {
		StartApp.stop(main, app, machine);
	}

	private TouchMainActivity connected() throws Exception {
		controller = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup();
		main = controller.get();
		await(() -> TouchMainActivity.currentDevice != null && MyApplication.adminFlag);
		return main;
	}

	private Fragment fragment(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Taps the connected machine's action in the machine list that a long press on the top bar's machine opens in the connect drawer. */
	private void action(int label) throws Exception {
		StartApp.touchScreen(main.myGroupView, 0.02f, 0.5f, 700);
		await(() -> fragment("LIST_DEVICE") != null && fragment("LIST_DEVICE").getView() != null);
		StartApp.touchScreen(StartApp.onScreen(StartApp.findButton(fragment("LIST_DEVICE").getView(), main.getString(label)), true));
	}

	/** Types the code on the admin keypad that the action opened; the fourth digit sends it. */
	private void adminCode(String code) throws Exception {
		await(() -> fragment("ONE_ADMIN") != null && fragment("ONE_ADMIN").getView() != null);
		TouchDeviceAdmin pad = StartApp.onScreen((TouchDeviceAdmin) fragment("ONE_ADMIN").getView(), true);
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		for (char c : code.toCharArray()) {
			int i = c == '0' ? 9 : c - '1';
			StartApp.touchScreen(pad, 0.25f + 0.25f * (i % 3), new float[] { 0.479f, 0.604f, 0.73f, 0.855f }[i / 3], 0);
		}
	}

	/** Greeting: two lines saved from its panel (behind the admin code) are the machine's caption and read back. */
	@Test
	public void greetingSavedOnTheMachineAndReadBack() throws Exception {
		connected();
		action(R.string.hello_title);
		adminCode("2580");
		await(() -> fragment("ONE_HELLO") != null && fragment("ONE_HELLO").getView() != null);
		View hello = fragment("ONE_HELLO").getView();
		ArrayList<EditText> fields = new ArrayList<EditText>();
		for (View v : hello.getTouchables()) {
			if (v instanceof EditText) {
				fields.add((EditText) v);
			}
		}
		fields.get(0).setText("Chao mung");
		fields.get(1).setText("Ban hat hay");
		press(hello, R.string.adminfrag_3);
		assertEquals("Chao mung\nBan hat hay", machine.getCaption());
		// Read back from the machine: the two lines match.
		assertEquals(main.getString(R.string.hello_7), ShadowToast.getTextOfLatestToast());
	}

	/** Lock: the next row switched off in the block-command panel (behind the admin code) reaches the machine. */
	@Test
	public void lockPanelChoiceReachesTheMachine() throws Exception {
		connected();
		action(R.string.command_2);
		adminCode("2580");
		await(() -> main.commandPanel != null);
		View next = StartApp.onScreen((View) field(main.commandPanel, "nextView"), true);
		// The row's state icon is split in three: off, limited, on.
		StartApp.touchScreen(next, ((int) field(next, "firstBoundary") + 5f) / next.getWidth(), 0.2f, 0);
		assertTrue((MyApplication.controlMask & (1 << 2)) != 0);
		await(() -> machine.getAdminControls().containsKey("2580"));
		assertEquals(~MyApplication.controlMask & 0xFFFF, (int) machine.getAdminControls().get("2580"));
	}

	/** Back on the main screen asks before leaving; yes ends the machine's session and closes the screen. */
	@Test
	public void backAsksThenDisconnects() throws Exception {
		connected();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(!main.isFinishing() && main.exitDialog != null && main.exitDialog.isShowing());
		View exit = main.exitDialog.findViewById(R.id.myPopupExit);
		tap(exit, exit.getWidth() * 260 / 400, exit.getHeight() * 140 / 200);
		await(() -> app.getConnection() == null && machine.getSessionCount() == 0);
		assertTrue(main.isFinishing());
	}

	/** The real-keyboard switch in the settings: the search then opens the phone's own keyboard, not the app's. */
	@Test
	public void realKeyboardSwitchOpensThePhonesKeyboardForSearch() throws Exception {
		connected();
		action(R.string.setting_title);
		Object settings = field(main, "settingsManager");
		((ViewGroup) field(settings, "realKeyboardView")).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		tap(main.searchView, main.searchView.getWidth() / 2, main.searchView.getHeight() / 2);
		InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(Shadows.shadowOf(keyboard).isSoftInputVisible());
	}

	/** Answers yes in the user-mode dialog that the right admin code opens, which asks the action's question. */
	private void userMode(int label, int question) throws Exception {
		action(label);
		adminCode("2580");
		await(() -> main.popupDialog != null && main.popupDialog.isShowing() && main.updatePicView.getWidth() > 0);
		Method lines = TouchPopupViewUpdatePic.class.getDeclaredMethod("lines");
		lines.setAccessible(true);
		assertArrayEquals(new String[] { main.getString(label), main.getString(question) }, (String[]) lines.invoke(main.updatePicView));
		View pad = fragment("ONE_ADMIN").getView();
		StartApp.touchScreen(main.updatePicView, 0.3f, 0.75f, 0);
		StartApp.onScreen(pad, false); // yes closes the drawer
	}

	/** User mode, switched on and then off again from the machine's actions, reaches the machine each time. */
	@Test
	public void userModeSwitchesOnAndOffAgain() throws Exception {
		connected();
		userMode(R.string.onoff_user_3a, R.string.onoff_user_3b);
		await(() -> Integer.valueOf(1).equals(machine.getUserList().get("2580")));
		userMode(R.string.onoff_user_4a, R.string.onoff_user_4b);
		await(() -> Integer.valueOf(0).equals(machine.getUserList().get("2580")));
	}

	/**
	 * Settings panel: its own title and row titles; its timer entry opens the settings overlay, whose sleep timer and
	 * notice switch the next start restores.
	 */
	@Test
	public void settingsPanelTimerEntryAndItsChoicesAtTheNextStart() throws Exception {
		connected();
		action(R.string.setting_title);
		Object settings = field(main, "settingsManager");
		View panel = (View) field(settings, "panelView");
		assertEquals(main.getString(R.string.setting_title), field(find(panel, TopSettingView.class), "titleText"));
		String[] rows = { "realKeyboardView", "popupView", "advSongView" };
		int[] titles = { R.string.settingall_6a, R.string.settingall_7a, R.string.settingall_8a };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(main.getString(titles[i]), ((TextView) field(field(settings, rows[i]), "titleView")).getText().toString());
		}
		press(panel, R.string.settingall_3);
		await(() -> main.settingAll != null);
		View root = main.getWindow().getDecorView();
		View thirty = root.findViewById(R.id.button_timer_3);
		await(() -> thirty.getWidth() > 0);
		tap(thirty, thirty.getWidth() / 2, thirty.getHeight() / 2);
		((ViewGroup) root.findViewById(R.id.popSettingView)).getChildAt(1).performClick();
		controller.pause().stop().destroy();
		MyApplication.sleepTime = 0;
		MyApplication.popupEnabled = false;
		connected();
		await(() -> MyApplication.sleepTime == 30 && MyApplication.popupEnabled);
	}

	/** Presses the panel's screen switch and confirms it; returns the screen it starts. */
	private Intent switchScreen(android.app.Activity screen) throws Exception {
		press((View) field(field(screen, "settingsManager"), "panelView"), R.string.switchscreen_1a);
		await(() -> field(screen, "lyricLoader") != null);
		press((View) field(field(screen, "lyricLoader"), "popupView"), R.string.layout_ok);
		return Shadows.shadowOf(screen).getNextStartedActivity();
	}

	/** The screen choice in the settings: Touch switches to KTV, the next start opens KTV; KTV back to Touch likewise. */
	@Test
	public void screenChoiceSwitchesTouchToKtvAndBack() throws Exception {
		connected();
		action(R.string.setting_title);
		assertEquals(KTVMainActivity.class.getName(), switchScreen(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		MyApplication.startTime = 0;
		Intent next = StartApp.launch(app);
		assertEquals(KTVMainActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<KTVMainActivity> screen = Robolectric.buildActivity(KTVMainActivity.class, next).setup();
		KTVMainActivity ktv = screen.get();
		await(() -> MyApplication.startTime != 0);
		if (ktv.getSupportFragmentManager().findFragmentByTag("SWITCH") == null) {
			((View) field(ktv, "homeView")).performClick();
		}
		await(() -> ktv.getSupportFragmentManager().findFragmentByTag("SWITCH") != null
				&& ktv.getSupportFragmentManager().findFragmentByTag("SWITCH").getView() != null);
		tap(ktv.getSupportFragmentManager().findFragmentByTag("SWITCH").getView().findViewById(R.id.viewSwitch9), 1, 1);
		await(() -> field(ktv, "settingsManager") != null);
		assertEquals(TouchMainActivity.class.getName(), switchScreen(ktv).getComponent().getClassName());
		screen.pause().stop().destroy();
		assertEquals(TouchMainActivity.class.getName(), StartApp.launch(app).getComponent().getClassName());
	}
}
