package vn.com.telremex.zktv.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import machine.Machine;
import stubs.web.WebStandInServer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.SplashActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;

/** The KTV screen's jobs that read the maker's web server, against the machine and the web stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KtvWebJobsTest {
	private Machine machine;
	private WebStandInServer web;
	private MyApplication app;
	private ActivityController<KTVMainActivity> screen;
	private KTVMainActivity ktv;

	@Before
	public void setUp() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		File songs = Files.createTempDirectory("songs").toFile();
		Files.copy(Paths.get("src/main/assets/MEGIDX"), new File(songs, "MEGIDX").toPath());
		machine = new Machine(songs);
		machine.setUdpPort(0);
		machine.setPassword("1234");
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
		SettingsHelper.setIpAddress("127.0.0.1");
		SettingsHelper.setPassword("1234");
		app.loadConnectedServer();
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
				"android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET",
				"android.permission.WAKE_LOCK", "android.permission.READ_PHONE_STATE", "android.permission.RECEIVE_BOOT_COMPLETED");
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs(); // as on a phone
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		web = WebStandInServer.start(new File(WebStandInServer.DEFAULT_FOLDER), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.getPort()));
	}

	@After
	public void tearDown() throws Exception {
		if (screen != null) {
			await(() -> MyApplication.startTime != 0);
			screen.pause().stop().destroy();
		}
		app.disconnect();
		machine.stop();
		web.stop();
		SettingsHelper.prefs = null;
	}

	/** Splash, the KTV screen the saved device type names, logged in to the saved machine. */
	private void connect() throws Exception {
		MyApplication.startTime = 0;
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		screen = Robolectric.buildActivity(KTVMainActivity.class, next).setup();
		ktv = screen.get();
		await(() -> ktv.isPicUpdating && ktv.addListState == 0 && KTVMainActivity.currentSong != null);
	}

	private static Button findButton(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button found = findButton(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private long served(String url) {
		return web.requests().stream().filter(url::equals).count();
	}

	/** Background video: the settings panel's video update reads videoinfo.xml, its popup's Next downloads the video into place. */
	@Test
	public void backgroundVideoUpdateDownloadsTheListedVideo() throws Exception {
		connect();
		File video = new File(Environment.getExternalStorageDirectory(), "TELREMEX/VIDEO/BG1.mp4");
		ktv.showSettingApp();
		Button update = findButton(ktv.getWindow().getDecorView(), ktv.getString(R.string.type_updatesong));
		update.performClick();
		await(() -> ktv.dialogLoading != null && ktv.dialogLoading.isShowing() && ((Integer) field(ktv.tocPopupView, "popupLayout")) == 9);
		float x = ((Number) field(ktv.tocPopupView, "cnLeft")).floatValue() + ((Number) field(ktv.tocPopupView, "cnRight")).floatValue();
		float y = ((Number) field(ktv.tocPopupView, "cnTop")).floatValue() + ((Number) field(ktv.tocPopupView, "cnBottom")).floatValue();
		long t = android.os.SystemClock.uptimeMillis();
		ktv.tocPopupView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x / 2, y / 2, 0));
		ktv.tocPopupView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x / 2, y / 2, 0));
		await(() -> video.exists() && !ktv.videoCheckRunning);
		assertArrayEquals(Files.readAllBytes(Paths.get(WebStandInServer.DEFAULT_FOLDER, "firmware.vendor.example/firmware/karconnect/video/BG1.mp4")),
				Files.readAllBytes(video.toPath()));
		assertEquals(2, served("http://firmware.vendor.example/firmware/karconnect/video/BG1.mp4"));
		// The video on the phone has the listed size: nothing is offered or downloaded.
		update.performClick();
		await(() -> served("http://firmware.vendor.example/firmware/karconnect/video/videoinfo.xml") == 2 && !ktv.videoCheckRunning);
		assertEquals(2, served("http://firmware.vendor.example/firmware/karconnect/video/BG1.mp4"));
	}
}
