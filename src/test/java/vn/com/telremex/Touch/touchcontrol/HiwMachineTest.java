package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.idle;
import static vn.com.telremex.Touch.touchcontrol.StartApp.press;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchDeviceViewIP;
import vn.com.telremex.Touch.CustomView.TouchGroupHello;
import vn.com.telremex.Touch.connect.AdminFragment;
import vn.com.telremex.Touch.connect.ListDeviceFragment;
import vn.com.telremex.Touch.connect.OneDeviceFragment;
import vn.com.telremex.WebServer.MyHTTPService;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.CaptionCodec;
import vn.com.telremex.settings.SettingsHelper;

/** The jobs of a Hi-W model (device type 2, encrypted protocol), from the splash, against the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HiwMachineTest {
	private Machine machine;
	private MyApplication app;
	private TouchMainActivity main;
	private ServiceController<MyHTTPService> service;
	private Intent webServer;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		machine.setMode(2);
		machine.setWifiVersion(3, 7);
		app = StartApp.preparePhone(machine, true);
		MyApplication.wifiVersionInfo = null; // an earlier test's machine
		// A phone's mounted storage: the first-run setup copies the bundled firmware into its ROM folder.
		StartApp.mountStorage();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		StartApp.stop(main, app, machine);
	}

	/** The saved password is refused by the machine; the found machine with its right password logs in as a Hi-W model. */
	@Test
	public void logsInWithTheRightPasswordOnly() throws Exception {
		machine.setPassword("5678");
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		idle(3000);
		assertEquals(0, machine.getSessionCount());
		assertNull(TouchMainActivity.currentDevice);
		main.onConnectClick();
		await(() -> app.getDeviceList() != null && !app.getDeviceList().isEmpty());
		idle(200);
		((ListDeviceFragment) main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE")).onAdded(app.getDeviceList().get(0));
		await(() -> main.getSupportFragmentManager().findFragmentByTag("ONE_DEVICE") != null);
		((OneDeviceFragment) main.getSupportFragmentManager().findFragmentByTag("ONE_DEVICE")).onTextEntered("5678");
		await(() -> machine.getSessionCount() > 0 && TouchMainActivity.currentDevice != null);
		assertEquals(2, MyApplication.deviceType);
		await(() -> MyApplication.wifiVersionInfo != null);
		assertEquals(3, MyApplication.wifiVersionInfo.wifiVersion);
		assertEquals(7, MyApplication.wifiVersionInfo.wifiRevision);
		assertEquals("5678", SettingsHelper.getPassword());
	}

	/** The main screen the splash opens, logged in to the saved machine. */
	private void connected() throws Exception {
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.loop && MyApplication.deviceType == 2);
		idle(300);
	}

	/** Types text on the connect dialog's IP keypad: into the IP field, or the password field. */
	private void type(View keypad, boolean ipField, String text) throws Exception {
		Rect field = (Rect) StartApp.field(keypad, ipField ? "firstRect" : "secondRect");
		tap(keypad, field.centerX(), field.centerY());
		for (char c : text.toCharArray()) {
			for (Object key : (List<?>) StartApp.field(keypad, "keyButtons")) {
				if ((Character) StartApp.field(key, "keyChar") == c) {
					Rect r = (Rect) StartApp.field(key, "bounds");
					tap(keypad, r.centerX(), r.centerY());
				}
			}
		}
	}

	/** The maintenance code 1.9.5.0.3 / 8888: the machine fetches the bundled Wi-Fi firmware from the phone's web server. */
	@Test
	public void maintenanceCodeUpdatesTheWifiFirmwareFromThePhone() throws Exception {
		connected();
		main.onShowDeviceList();
		await(() -> main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE") != null
				&& main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView() != null);
		View keypad = StartApp.find(main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView(), TouchDeviceViewIP.class);
		idle(300);
		type(keypad, true, "1.9.5.0.3");
		type(keypad, false, "8888");
		Rect connect = (Rect) StartApp.field(keypad, "connectRect");
		tap(keypad, connect.centerX(), connect.centerY());
		// The system's part: the service the screen starts runs.
		await(() -> webServerStarted() != null);
		service = Robolectric.buildService(MyHTTPService.class, webServer).create().startCommand(0, 1);
		byte[] bundled = Files.readAllBytes(new File("src/main/assets/hiw_1024_user2.bin").toPath());
		await(() -> Arrays.equals(bundled, machine.getFirmwareFetched().get("/ROM/hiw_1024_user2.bin")));
		assertEquals(2, machine.getFirmwareTrigger());
		// The wait dialog is up while the machine restarts on its new firmware; the dropped link stops the phone's server.
		assertEquals(main.getString(R.string.msg_6a) + "..." + main.getString(R.string.msg_6b), dialogText());
		await(() -> MyApplication.serverSocket == null);
		// The wait dialog does not close by itself: its OK ends it.
		((View) StartApp.field(main.blockCommandDialog, "view")).findViewById(R.id.butCo).performClick();
		assertNull(main.blockCommandDialog);
	}

	/** The phone's web server's start, once the screen has asked for it (the services it started, in order). */
	private Intent webServerStarted() {
		for (Intent i; webServer == null && (i = Shadows.shadowOf(main).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(MyHTTPService.class.getName())) {
				webServer = i;
			}
		}
		return webServer;
	}

	/** The text of the message dialog on the main screen. */
	private String dialogText() throws Exception {
		return ((TextView) ((View) StartApp.field(main.blockCommandDialog, "view")).findViewById(R.id.textView)).getText().toString();
	}

	/** Opens the Hi-W panel from the connected machine's actions and waits for the machine's versions. */
	private Object openHiw(int wifiVersion, int wifiRevision) throws Exception {
		main.onShowDeviceList();
		await(() -> main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE") != null
				&& main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView() != null);
		press(main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView(), R.string.hiw_title);
		await(() -> StartApp.field(main, "connectionManager2") != null && MyApplication.wifiVersionInfo != null
				&& MyApplication.wifiVersionInfo.wifiVersion == wifiVersion && MyApplication.wifiVersionInfo.wifiRevision == wifiRevision);
		idle(500); // its fade-in
		return StartApp.field(main, "connectionManager2");
	}

	/** Taps the Hi-W panel's back button. */
	private void closeHiw(Object hiw) throws Exception {
		View top = (View) StartApp.field(hiw, "topView");
		tap(top, ((Rect) StartApp.field(top, "backButtonBounds")).centerX(), 10);
		await(() -> StartApp.field(main, "connectionManager2") == null);
	}

	/**
	 * Leaving the Hi-W panel compares the bundled Wi-Fi firmware (HiwConfig reads 3.7 from the firmupdate asset)
	 * with the machine's: not newer shows update_firmware_3 and sends nothing; a machine with an older build (3.6)
	 * is asked to update (cmd 96) and the phone's web server starts.
	 */
	@Test
	public void hiWPanelOffersTheFirmwareOnlyWhenNewer() throws Exception {
		connected();
		closeHiw(openHiw(3, 7));
		await(() -> main.blockCommandDialog != null);
		assertEquals(main.getString(R.string.update_firmware_3), dialogText());
		idle(1500);
		assertEquals(-1, machine.getFirmwareTrigger());
		assertNull(webServerStarted());
		await(() -> main.blockCommandDialog == null);
		machine.setWifiVersion(3, 6);
		closeHiw(openHiw(3, 6));
		await(() -> machine.getFirmwareTrigger() == 0);
		await(() -> webServerStarted() != null);
	}

	/** The greeting typed in the connected machine's greeting panel (behind its admin code on these models) reaches the machine in the Hi-W character set. */
	@Test
	public void greetingReachesTheMachineEncoded() throws Exception {
		connected();
		main.onShowDeviceList();
		await(() -> main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE") != null
				&& main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView() != null);
		press(main.getSupportFragmentManager().findFragmentByTag("LIST_DEVICE").getView(), R.string.hello_title);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("ONE_ADMIN") != null);
		((AdminFragment) main.getSupportFragmentManager().findFragmentByTag("ONE_ADMIN")).onCodeEntered("1234");
		await(() -> main.getSupportFragmentManager().findFragmentByTag("ONE_HELLO") != null
				&& main.getSupportFragmentManager().findFragmentByTag("ONE_HELLO").getView() != null);
		View hello = main.getSupportFragmentManager().findFragmentByTag("ONE_HELLO").getView();
		TouchGroupHello group = StartApp.find(hello, TouchGroupHello.class);
		((EditText) group.getChildAt(1)).setText("Chào mừng");
		((EditText) group.getChildAt(3)).setText("Hát hay nhé");
		press(hello, R.string.adminfrag_3);
		byte[] sent = new CaptionCodec().encode("Chào mừng\nHát hay nhé ");
		await(() -> Arrays.equals(sent, machine.getCaptionBytes()));
		assertEquals(main.getString(R.string.hello_7), ShadowToast.getTextOfLatestToast());
	}
}
