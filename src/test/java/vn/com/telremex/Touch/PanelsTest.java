package vn.com.telremex.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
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
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import machine.Machine;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.BlockCommand.CommandPopup;
import vn.com.telremex.Touch.BlockCommand.NoticeCallback;
import vn.com.telremex.Touch.CustomView.ControlValueListener;
import vn.com.telremex.Touch.connect.ListDeviceFragment;
import vn.com.telremex.Touch.connect.OneDeviceFragment;
import vn.com.telremex.Touch.touchcontrol.SplashActivity;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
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
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("discoveryAddress", "127.0.0.1").putInt("discoveryPort", machine.getUdpPort()).commit();
		SettingsHelper.prefs = null;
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
	}

	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	private void idle(int ms) throws Exception {
		for (int i = 0; i < ms / 20; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	private MyApplication login() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.connect("127.0.0.1", "1234");
		await(() -> machine.getSessionCount() > 0 && app.getConnection() != null);
		idle(300);
		return app;
	}

	/** ListDeviceFragment/OneDeviceFragment: a found machine asks its password, which is kept for the login. */
	@Test
	public void pickFoundMachineAsksPasswordAndKeepsIt() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		main.onConnectClick();
		await(() -> app.getDeviceList() != null && !app.getDeviceList().isEmpty());
		idle(200);
		((ListDeviceFragment) main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE"))
				.onAdded(app.getDeviceList().get(0));
		await(() -> main.getSupportFragmentManager().findFragmentByTag("ONE_DEVICE") != null);
		((OneDeviceFragment) main.getSupportFragmentManager().findFragmentByTag("ONE_DEVICE")).onTextEntered("1234");
		idle(800);
		assertEquals("127.0.0.1", SettingsHelper.getAddress());
		assertEquals("1234", SettingsHelper.getPassword());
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

	/** SetttingApp.ClickHandler: a switch is saved and the next settings panel reads it back. */
	@Test
	public void settingsSwitchSavedAndReadBack() throws Exception {
		main.showSettings();
		ClickHandler first = (ClickHandler) field(main, "settingsManager");
		((CheckBox) ((ViewGroup) field(first, "realKeyboardView")).getChildAt(1)).performClick();
		assertTrue(SettingsHelper.prefs.getBoolean("realKeyboard", false));
		ClickHandler again = new ClickHandler(main.getApplicationContext(), main.getWindow(), main);
		again.show();
		assertTrue(((CheckBox) ((ViewGroup) field(again, "realKeyboardView")).getChildAt(1)).isChecked());
	}
}
