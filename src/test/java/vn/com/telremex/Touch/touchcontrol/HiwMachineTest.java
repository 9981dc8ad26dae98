package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import machine.Machine;
import vn.com.telremex.Touch.connect.ListDeviceFragment;
import vn.com.telremex.Touch.connect.OneDeviceFragment;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;

/** The jobs of a Hi-W model (device type 2, encrypted protocol), from the splash, against the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HiwMachineTest {
	private Machine machine;
	private MyApplication app;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		machine.setMode(2);
		machine.setWifiVersion(3, 7);
		app = StartApp.preparePhone(machine, true);
	}

	@After
	public void tearDown() {
		if (main != null && main.sliderTimer != null) {
			main.sliderTimer.cancel();
		}
		app.disconnect();
		machine.stop();
	}

	private void idle(int ms) throws Exception {
		for (int i = 0; i < ms / 20; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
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
}
