package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.findButton;
import static vn.com.telremex.Touch.touchcontrol.StartApp.served;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.cytaro.youtube.YoutubeKeyPool;
import com.cytaro.youtubeFrag.ItemYouTube;

import machine.Machine;
import stubs.web.WebStandInServer;
import stubs.youtube.YoutubeStandInServer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdateToc;
import vn.com.telremex.Touch.connect.AdminFragment;
import vn.com.telremex.application.MyApplication;

/** The jobs that read the maker's web server, from the splash, against the machine and the web stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WebUpdateJobsTest {
	private Machine machine;
	private WebStandInServer web;
	private File folder;
	private MyApplication app;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		app = StartApp.preparePhone(machine, true);
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs(); // as on a phone
		// The web stand-in starts with nothing published, so the start's own checks find nothing.
		folder = Files.createTempDirectory("web").toFile();
		web = StartApp.startWeb(folder);
	}

	@After
	public void tearDown() {
		StartApp.stop(main, app, machine);
		web.stop();
	}

	/** The main screen, connected, its song list imported from the machine, the start's update checks over. */
	private void started() throws Exception {
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null && songCount() > 0 && !main.downloadPaused
				&& (field(main, "downloadTask") == null || ((AsyncTask<?, ?, ?>) field(main, "downloadTask")).getStatus() == AsyncTask.Status.FINISHED));
	}

	/** Rows the song list shows. */
	private int songCount() throws Exception {
		ListView list = find(main.getWindow().getDecorView(), ListView.class);
		return list == null ? 0 : list.getCount();
	}

	/** The maker publishes the stand-in's files (stubs/web). */
	private void publish() throws Exception {
		copy(new File(WebStandInServer.DEFAULT_FOLDER), folder);
	}

	private static void copy(File from, File to) throws Exception {
		if (from.isFile()) {
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return;
		}
		for (File f : from.listFiles()) {
			copy(f, new File(to, f.getName()));
		}
	}

	/** The settings panel's update entry, offered once the app's check_update.xml is read. */
	private Button updateEntry() throws Exception {
		main.showSettings();
		Button update = (Button) field(main.settingsManager, "updateButton");
		await(() -> update.getVisibility() == View.VISIBLE);
		return update;
	}

	/** Data update: the settings panel's update entry, check_update.xml, the download, the unzip and copy; the song list shows the new song. */
	@Test
	public void songDatabaseUpdateBringsTheNewSongsIntoTheSongList() throws Exception {
		started();
		main.searchInput.setText("Đêm trăng");
		await(() -> songCount() == 0);
		publish();
		updateEntry().performClick();
		// The update ends on a fresh song tab, its search cleared.
		await(() -> main.searchInput.getText().length() == 0 && songCount() > 0);
		main.searchInput.setText("Đêm trăng");
		await(() -> songCount() == 1);
		// One download: its length, then its bytes.
		assertEquals(2, served(web, "http://downloads.example/firmware/karconnect/DATA4.zip"));
		// The same volumes again are not newer: nothing is downloaded.
		await(() -> !main.downloadPaused);
		updateEntry().performClick();
		await(() -> served(web, "http://update.example/firmware/KarConnect/check_update.xml") == 2 && !main.downloadPaused);
		assertEquals(2, served(web, "http://downloads.example/firmware/karconnect/DATA4.zip"));
	}

	/** The service code for an update check (2.0.1.7, 8888) typed in the connect panel's address form. */
	private void serviceCodeUpdateCheck() throws Exception {
		// The form's OK hands its two fields to the screen (ListDeviceFragment.onResult); the screen's
		// method is called here, as PanelsTest calls the connect fragments'.
		main.onConnectIpPass("2.0.1.7", "8888", "");
	}

	/** Data update whose archive holds no song database: the copy fails, its popup closes and the song list stays. */
	@Test
	public void songDatabaseArchiveWithoutTheDatabaseClosesTheUpdatePopup() throws Exception {
		started();
		publish();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "downloads.example/firmware/karconnect/DATA4.zip")))) {
			zip.putNextEntry(new ZipEntry("readme.txt"));
			zip.write(new byte[] { 1 });
		}
		updateEntry().performClick();
		await(() -> served(web, "http://downloads.example/firmware/karconnect/DATA4.zip") == 2
				&& (Integer) field(main.updateTocView, "popupLayout") == 5 && !main.progressDialog2.isShowing());
		await(() -> !main.downloadPaused && songCount() > 0);
	}

	/** Picture update: update_t_v2.xml lists a newer picture archive; it is downloaded and unpacked into PICTURE, where the singer rows read it. */
	@Test
	public void pictureUpdateUnpacksTheNewPictures() throws Exception {
		started();
		File picture = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/PICTURE/1");
		assertFalse(picture.exists());
		publish();
		serviceCodeUpdateCheck();
		await(() -> picture.exists() && app.getSharedPreferences("UpdatePicFile", 0).getInt("saveVersion", 0) == 1);
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/ico_default.png").toPath()), Files.readAllBytes(picture.toPath()));
		// Nothing newer than the saved version: nothing is downloaded.
		await(() -> !main.isReady);
		serviceCodeUpdateCheck();
		await(() -> served(web, "http://update.example/firmware/karconnect/update_t_v2.xml") == 2 && !main.isReady);
		assertEquals(2, served(web, "http://downloads.example/firmware/karconnect/PIC1.dat"));
	}

	/** A button of the settings panel, by its text. */
	private Button settingsButton(int text) throws Exception {
		main.showSettings();
		return findButton(main.getWindow().getDecorView(), main.getString(text));
	}

	/** Taps the right-hand (next) button of the update popup. */
	private void tapNext(TouchPopupViewUpdateToc popup) throws Exception {
		float x = ((Number) field(popup, "cnLeft")).floatValue() + ((Number) field(popup, "cnRight")).floatValue();
		float y = ((Number) field(popup, "cnTop")).floatValue() + ((Number) field(popup, "cnBottom")).floatValue();
		StartApp.tap(popup, x / 2, y / 2);
	}

	/** Background video: the settings panel's video update reads videoinfo.xml, its dialog's Next downloads the video and DownloadCleaner puts it in place. */
	@Test
	public void backgroundVideoUpdateDownloadsTheListedVideo() throws Exception {
		started();
		publish();
		File video = new File(Environment.getExternalStorageDirectory(), "TELREMEX/VIDEO/BG1.mp4");
		settingsButton(R.string.type_updatesong).performClick();
		await(() -> main.progressDialog2 != null && main.progressDialog2.isShowing() && ((Integer) field(main.updateTocView, "popupLayout")) == 9);
		tapNext(main.updateTocView);
		await(() -> video.exists() && !main.isConnecting2);
		assertArrayEquals(Files.readAllBytes(new File(folder, "downloads.example/firmware/karconnect/video/BG1.mp4").toPath()),
				Files.readAllBytes(video.toPath()));
		assertFalse(new File(video.getPath() + ".o4d").exists());
		// The video on the phone has the listed size: nothing is offered or downloaded.
		settingsButton(R.string.type_updatesong).performClick();
		await(() -> served(web, "http://media.example/firmware/video/videoinfo.xml") == 2 && !main.isConnecting2);
		assertEquals(2, served(web, "http://downloads.example/firmware/karconnect/video/BG1.mp4"));
	}

	/** Settings panel: without the app's check_update.xml on the server no update is offered; once it is published the update entry shows. */
	@Test
	public void settingsPanelOffersTheUpdateOnceTheCheckFileIsRead() throws Exception {
		started();
		Button update = settingsButton(R.string.update_firmware_3);
		await(() -> served(web, "http://updates.karaoke.example/firmware/app/check_update.xml") == 1);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, update.getVisibility());
		main.settingsManager.closePanel();
		await(() -> main.settingsManager == null);
		publish();
		assertEquals(View.VISIBLE, updateEntry().getVisibility());
	}

	/** YouTube keys and search flag: 10 s after the start the key list fills the key pool and the flag turns the new search off, so the search goes to the Data API with the first key. */
	@Test
	public void youtubeKeyListAndSearchFlagSteerTheSearch() throws Exception {
		for (String file : new String[] { "firmware.example/firmware/karconnect/check_youtube_api_list_new.xml",
				"firmware.example/firmware/smartbox/check_searchnewyt_allow_mhtouch.xml" }) {
			copy(new File(WebStandInServer.DEFAULT_FOLDER, file), new File(folder, file));
		}
		YoutubeStandInServer youtube = YoutubeStandInServer.start(new File(YoutubeStandInServer.DEFAULT_CATALOGUE), 0);
		System.setProperty(YoutubeStandInServer.PROPERTY, youtube.getBaseUrl());
		try {
			started();
			await(() -> "stand-in-key-1".equals(YoutubeKeyPool.getApiKey()) && !MyApplication.useNewSearch);
			StartApp.tap(main.findViewById(R.id.imageYouTube), 1, 1);
			await(() -> main.getSupportFragmentManager().findFragmentByTag("YOUTUBE") != null
					&& main.getSupportFragmentManager().findFragmentByTag("YOUTUBE").getView() != null);
			for (String key : new String[] { "b", "o", "l", "e", "r", "o", "OK" }) {
				main.onKeyboardInput(key);
			}
			// The Data API path's results (the stand-in serves both paths from one catalogue).
			await(() -> find(main.getSupportFragmentManager().findFragmentByTag("YOUTUBE").getView(), ItemYouTube.class) != null);
		} finally {
			youtube.stop();
			System.clearProperty(YoutubeStandInServer.PROPERTY);
		}
	}

	/**
	 * Viral video: the settings panel's advSong switch reloads check_viral_video.xml, whose song and
	 * delay the screen keeps for its idle check; switched off, nothing is read.
	 */
	@Test
	public void advSongSwitchLoadsTheViralVideo() throws Exception {
		started();
		String check = "http://firmware.example/firmware/karconnect/check_viral_video.xml";
		await(() -> served(web, check) == 1); // the start's own read, before anything is published
		publish();
		main.showSettings();
		CheckBox advSong = (CheckBox) ((ViewGroup) field(main.settingsManager, "advSongView")).getChildAt(1);
		advSong.performClick(); // off: nothing is read
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(app.getSharedPreferences("settings", 0).getBoolean("advSong", true));
		assertEquals(1, served(web, check));
		advSong.performClick(); // on
		await(() -> main.currentPage == 50005 && main.pendingDelay == 1000);
		assertEquals(2, served(web, check));
	}

	/**
	 * Lyric download: the Hi-W admin login reads the video list (the phone has its video) and then the
	 * lyric list, and the new lyric file is downloaded into the colour-lyric folder, so the karaoke button,
	 * which had no karaoke song to show, opens the karaoke screen; a second login finds nothing new.
	 */
	@Test
	public void hiWLoginDownloadsTheNewLyrics() throws Exception {
		started();
		publish();
		copy(new File(folder, "downloads.example/firmware/karconnect/video/BG1.mp4"),
				new File(Environment.getExternalStorageDirectory(), "TELREMEX/VIDEO/BG1.mp4"));
		File lyric = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/COLORLYRIC/50004.txt");
		StartApp.tap(main.findViewById(R.id.VideoView), 1, 1);
		await(() -> main.blockCommandDialog != null); // "no karaoke song"
		assertNull(main.getSupportFragmentManager().findFragmentByTag("KARAOKE"));
		hiWLogin();
		await(() -> lyric.exists());
		assertArrayEquals(Files.readAllBytes(new File(folder, "downloads.example/firmware/karconnect/LYRIC/50004.txt").toPath()),
				Files.readAllBytes(lyric.toPath()));
		StartApp.tap(main.findViewById(R.id.VideoView), 1, 1);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("KARAOKE") != null);
		hiWLogin();
		await(() -> served(web, "http://downloads.example/firmware/karconnect/LYRIC/list.txt") == 2);
		Thread.sleep(500); // time for a download that should not start
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, served(web, "http://downloads.example/firmware/karconnect/LYRIC/50004.txt"));
	}

	/** The admin code keypad in its login layout (as ServerResponseHandler opens it), the machine's code entered. */
	private void hiWLogin() throws Exception {
		main.openAdminFragment(app.getDeviceInfo().name, app.getDeviceInfo().address, TouchDeviceAdmin.TYPE_LOGIN);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("ONE_ADMIN") != null);
		((AdminFragment) main.getSupportFragmentManager().findFragmentByTag("ONE_ADMIN")).onCodeEntered("1234");
	}
}
