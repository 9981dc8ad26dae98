package vn.com.telremex.Touch.touchcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import machine.Machine;
import stubs.web.WebStandInServer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;

/**
 * Starts the app under Robolectric against the stand-in machine and writes a screenshot of the main screen to
 * target/start-screen.png. Not a surefire test by name; run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
	static final String[] PERMISSIONS = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
			"android.permission.CHANGE_WIFI_STATE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET",
			"android.permission.WAKE_LOCK", "android.permission.READ_PHONE_STATE", "android.permission.RECEIVE_BOOT_COMPLETED" };

	/** A machine on loopback whose songs folder holds the app's song index (MEGIDX), its songs.txt and its picture-update info. */
	static Machine startMachine() throws Exception {
		File songs = Files.createTempDirectory("songs").toFile();
		Files.copy(new File("src/main/assets/MEGIDX").toPath(), new File(songs, "MEGIDX").toPath());
		Files.copy(new File("src/main/assets/FIRST10W").toPath(), new File(songs, "LYRICS").toPath());
		StringBuilder toc = new StringBuilder();
		for (String line : Files.readAllLines(new File(songs, "MEGIDX").toPath())) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f.length > 1) {
				toc.append(f[0]).append('\t').append(f[1]).append('\n');
			}
		}
		Files.write(new File(songs, Machine.SONG_INDEX).toPath(), toc.toString().getBytes("UTF-8"));
		Files.write(new File(songs, "update_t.xml").toPath(), "<pictures/>".getBytes("UTF-8")); // no pictures to update
		Machine machine = new Machine(songs);
		machine.setUdpPort(0);
		machine.setPassword("1234");
		// The app logs in on TCP 21111: another run holding it is waited for.
		for (int i = 0; !machine.isRunning(); i++) {
			try {
				machine.start();
			} catch (java.net.BindException e) {
				if (i == 120) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		return machine;
	}

	/** The phone: on Wi-Fi, discovery pointed at the machine, the machine saved as the last one used, permissions granted. */
	static MyApplication preparePhone(Machine machine, boolean grant) {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// A fresh phone: the statics that outlive an earlier test's application start over.
		SettingsHelper.prefs = null;
		SettingsHelper.init(app);
		TouchMainActivity.currentDevice = null;
		TouchMainActivity.busy = false; // no karaoke screen open
		MyApplication.deviceType = 0;
		app.getSharedPreferences("settings", 0).edit().putString("discoveryAddress", "127.0.0.1")
				.putInt("discoveryPort", machine.getUdpPort()).commit();
		SettingsHelper.setIpAddress("127.0.0.1");
		SettingsHelper.setPassword("1234");
		app.loadConnectedServer();
		WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		Shadows.shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		Shadows.shadowOf(wifi).setConnectionInfo(info);
		if (grant) {
			Shadows.shadowOf(app).grantPermissions(PERMISSIONS);
		}
		return app;
	}

	/** The splash from the manifest's launcher entry, carried to the screen it opens. */
	static Intent launch(MyApplication app) throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return Shadows.shadowOf(splash).getNextStartedActivity();
	}

	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	/** A field of owner or of one of its superclasses, whatever its access. */
	public static Object field(Object owner, String name) throws Exception {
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

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * A finger's touch at the point (fx, fy) of v (fractions of its size), sent to v's window at that screen position and
	 * held ms: whatever is on top there gets it, so a covered view does not. A point off the window fails.
	 */
	public static void touchScreen(View v, float fx, float fy, long ms) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View window = v.getRootView();
		float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
		if (!v.isShown() || x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight()) {
			throw new AssertionError("not on screen: " + v + " at " + x + "," + y);
		}
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (ms > 0) {
			ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.max(ms, 50), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Waits for done while v's window is drawn, as the display draws it each frame: Robolectric draws no frames by itself,
	 * and a drawer slides on drawn frames.
	 */
	public static void awaitDrawn(View v, Callable<Boolean> done) throws Exception {
		await(() -> {
			View window = v.getRootView();
			if (window.getWidth() > 0 && !window.isLayoutRequested()) { // a frame lays the window out before it draws it
				window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
			}
			return done.call();
		});
	}

	/** Waits for v to rest whole inside its window (or, shown false, to be hidden or wholly off it), the window drawn meanwhile. */
	public static <T extends View> T onScreen(T v, boolean shown) throws Exception {
		Rect last = new Rect();
		awaitDrawn(v, () -> {
			View window = v.getRootView();
			int[] at = new int[2];
			v.getLocationInWindow(at);
			Rect view = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
			Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
			boolean resting = view.equals(last);
			last.set(view);
			return shown ? resting && v.isShown() && v.getWidth() > 0 && screen.contains(view) : !v.isShown() || !Rect.intersects(screen, view);
		});
		return v;
	}

	/** A tap on the middle of v through its window. */
	public static void touchScreen(View v) {
		touchScreen(v, 0.5f, 0.5f, 0);
	}

	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the view showing the string under root. */
	public static void press(View root, int label) {
		String text = root.getContext().getString(label);
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (((TextView) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	public static Button findButton(View v, String text) {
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

	static void tapMiddle(View v, float x) {
		tap(v, v.getWidth() * x, v.getHeight() / 2);
	}

	public static void idle(int ms) throws Exception {
		for (int i = 0; i < ms / 20; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	static File write(File dir, String name, String text) throws Exception {
		dir.mkdirs();
		return Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8")).toFile();
	}

	/** A phone's mounted storage, with its Android/data folder. */
	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
	}

	/** The web stand-in serving folder, the app's HTTP sent to it as a proxy; the phone has room to spare on its storage (Robolectric reports none by default). */
	public static WebStandInServer startWeb(File folder) throws Exception {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		WebStandInServer web = WebStandInServer.start(folder, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(web.getPort()));
		return web;
	}

	/** How many times the web stand-in served url. */
	public static long served(WebStandInServer web, String url) {
		return web.requests().stream().filter(url::equals).count();
	}

	/** The main screen the splash opens, connected to the saved machine, its start-up downloads over. */
	static TouchMainActivity connected(MyApplication app) throws Exception {
		TouchMainActivity main = Robolectric.buildActivity(TouchMainActivity.class, launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null && main.isCancelled); // start-up downloads over
		return main;
	}

	/** The connected main screen once the songs are added and the machine plays the first. */
	static TouchMainActivity connectAndPlay(MyApplication app, Machine machine, int... ids) throws Exception {
		TouchMainActivity main = connected(app);
		for (int id : ids) {
			app.addSong(id, 0, 0);
		}
		await(() -> machine.getPlayingSongId() == ids[0]);
		return main;
	}

	/** After a test: the slider popup's hide timer stopped (it would fire into the next test's looper), the app disconnected, the machine stopped. */
	static void stop(TouchMainActivity main, MyApplication app, Machine machine) {
		if (main != null && main.sliderTimer != null) {
			main.sliderTimer.cancel();
		}
		app.disconnect();
		machine.stop();
	}

	@Test
	public void start() throws Exception {
		Machine machine = startMachine();
		MyApplication app = preparePhone(machine, true);
		TouchMainActivity main = Robolectric.buildActivity(TouchMainActivity.class, launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null);
		app.addSong(50001, 0, 0);
		app.addSong(50002, 0, 0);
		app.addSong(50003, 0, 0);
		await(() -> app.getPlaylist().size() == 2);
		// The first connect imports the machine's song index: the screen shows the playing song once it is in.
		await(() -> main.myGroupView.getCurrectSongName().equals(machine.songName(machine.getPlayingSongId())));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
		System.out.println("Connected machine: " + app.getDeviceInfo().name);
		System.out.println("Playing: " + main.myGroupView.getCurrectSongName());
		for (SongItem song : app.getPlaylist()) {
			System.out.println("Playlist: " + song.groupId + " " + machine.songName(song.groupId));
		}
		machine.stop();
	}
}
