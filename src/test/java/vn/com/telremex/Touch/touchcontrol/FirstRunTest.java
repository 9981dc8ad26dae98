package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;

import android.os.Environment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import machine.Machine;
import vn.com.telremex.application.MyApplication;

/** A fresh install: the first-run setup copies the bundled files and writes its defaults, and the start runs its steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FirstRunTest {

	@Test
	public void freshInstallRunsTheFirstRunSetupAndConnectsWithNoErrorDialog() throws Exception {
		Machine machine = StartApp.startMachine();
		MyApplication app = StartApp.preparePhone(machine, true);
		// A phone's mounted storage, with its Android/data folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File data = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName());
		data.getParentFile().mkdirs();
		try {
			TouchMainActivity main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
			await(() -> TouchMainActivity.currentDevice != null);
			// The setup ran to its end: its last steps' values are in the preferences.
			assertEquals(0, app.getSharedPreferences("LastDeviceType", 0).getInt("saveType", -1));
			assertEquals(9688, app.getSharedPreferences("HiwConfig", 0).getInt("defaultPort", 0));
			assertTrue(new File(data, "REMOTE/ircodelist").length() > 0);
			assertTrue(new File(data, "FLIPPER/3.png").exists());
			// The network check told the app it is online, so the update steps ran instead of the offline dialog.
			await(() -> main.lastUpdateTime > 0);
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			assertNull(StartApp.field(main, "blockCommand"));
		} finally {
			app.disconnect();
			machine.stop();
		}
	}
}
