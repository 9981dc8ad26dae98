package vn.com.telremex.zktv.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.findButton;
import static vn.com.telremex.Touch.touchcontrol.StartApp.served;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ScrollView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import machine.Machine;
import stubs.web.WebStandInServer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.StartApp;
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
		machine = KtvScreenTest.newMachine("1234");
		KtvScreenTest.startKtv(app, machine);
		SettingsHelper.setIpAddress("127.0.0.1");
		SettingsHelper.setPassword("1234");
		app.loadConnectedServer();
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs(); // as on a phone
		web = StartApp.startWeb(new File(WebStandInServer.DEFAULT_FOLDER));
	}

	@After
	public void tearDown() throws Exception {
		KtvScreenTest.close(screen, app, machine);
		web.stop();
	}

	/** Splash, the KTV screen the saved device type names, logged in to the saved machine. */
	private void connect() throws Exception {
		screen = KtvScreenTest.launchKtv();
		ktv = screen.get();
		await(() -> ktv.isPicUpdating && ktv.addListState == 0 && KTVMainActivity.currentSong != null);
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
		assertEquals(2, served(web, "http://firmware.vendor.example/firmware/karconnect/video/BG1.mp4"));
		// The video on the phone has the listed size: nothing is offered or downloaded.
		update.performClick();
		await(() -> served(web, "http://firmware.vendor.example/firmware/karconnect/video/videoinfo.xml") == 2 && !ktv.videoCheckRunning);
		assertEquals(2, served(web, "http://firmware.vendor.example/firmware/karconnect/video/BG1.mp4"));
	}

	/** The settings panel's update check when the network has gone: no update, and the check ends. */
	@Test
	public void updateCheckWithoutANetworkEnds() throws Exception {
		connect();
		ktv.showSettingApp();
		Button update = (Button) field(ktv.settingsManager, "updateButton");
		await(() -> update.getVisibility() == View.VISIBLE);
		long before = ktv.updateStartTime;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The panel scrolled down to the entry (StartApp's touch has no move), then the entry touched.
		((ScrollView) update.getParent().getParent()).scrollTo(0, update.getTop());
		StartApp.awaitDrawn(update, () -> true);
		StartApp.touchScreen(update);
		// The flag the check set is cleared again (the idle screen waits while it is set).
		await(() -> ktv.updateStartTime != before && !ktv.downloading);
	}
}
