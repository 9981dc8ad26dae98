package vn.com.telremex.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import machine.Machine;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.settings.SettingsHelper;

/** The device jobs through MyApplication as the app creates it, against the stand-in machine on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	private Machine machine;
	private File songs;
	private MyApplication app;
	private final List<Object[]> calls = new ArrayList<Object[]>();

	@Before
	public void setUp() throws Exception {
		songs = Files.createTempDirectory("songs").toFile();
		machine = new Machine(songs);
		machine.setUdpPort(0);
		machine.setPassword("1234");
		machine.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		SettingsHelper.prefs.edit().putString("discoveryAddress", "127.0.0.1")
				.putInt("discoveryPort", machine.getUdpPort()).commit();
		app.setPlaybackListener((PlaybackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { PlaybackListener.class }, (p, m, a) -> {
					synchronized (calls) {
						calls.add(new Object[] { m.getName(), a });
					}
					return null;
				}));
	}

	@After
	public void tearDown() {
		app.disconnect();
		machine.stop();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	private Object[] awaitCall(String name) throws Exception {
		final Object[][] found = new Object[1][];
		await(() -> {
			synchronized (calls) {
				for (Object[] c : calls) {
					if (c[0].equals(name)) {
						found[0] = (Object[]) c[1];
						calls.remove(c);
						return true;
					}
				}
			}
			return false;
		});
		return found[0];
	}

	private Object[] login() throws Exception {
		app.connect("127.0.0.1", "1234");
		Object[] args = awaitCall("onTrackChanged");
		assertEquals(0, ((PacketHeader) args[0]).status);
		return args;
	}

	@Test
	public void discoversTheMachine() throws Exception {
		app.startDiscovery();
		await(() -> app.isDeviceFound());
		assertEquals(machine.getName(), app.getDeviceList().get(0).name);
	}

	@Test
	public void logsInWithTheRightPasswordOnlyAndSavesTheDevice() throws Exception {
		app.connect("127.0.0.1", "9999");
		assertEquals("invalid response", awaitCall("onQueueAdd")[0]);
		Object[] args = login();
		assertEquals(machine.getMode(), args[2]);
		assertEquals(machine.getFirmware(), args[1]);
		assertEquals("127.0.0.1", SettingsHelper.getAddress());
	}

	@Test
	public void playlistAddAndRemoteControlShowInTheStatusPoll() throws Exception {
		login();
		app.addSong(101, 0, 0);
		await(() -> machine.getPlayingSongId() == 101);
		app.sendCommand((byte) 1, 0);
		await(() -> machine.isPaused());
		PlayerState state = null;
		for (int i = 0; i < 5 && (state == null || state.count != 101); i++) {
			state = (PlayerState) awaitCall("onStatusInfo")[1];
		}
		assertEquals(101, state.count);
	}

	@Test
	public void theAppPlaylistFollowsTheMachineAfterAddAndRemove() throws Exception {
		login();
		app.addSong(101, 0, 0);
		app.addSong(102, 0, 0);
		app.addSong(103, 1, 0);
		await(() -> app.getPlaylist().size() == 2);
		assertEquals(102, app.getPlaylist().get(0).groupId);
		app.removeSong(102, 0);
		await(() -> app.getPlaylist().size() == 1);
		assertEquals(103, app.getPlaylist().get(0).groupId);
	}

	@Test
	public void sentControlValuesComeBackInTheStatusFieldsTheScreenReads() throws Exception {
		login();
		app.sendCommand((byte) 4, 12);
		app.sendCommand((byte) 8, -3);
		app.sendCommand((byte) 6, 2);
		app.sendCommand((byte) 19, 1);
		app.sendCommand((byte) 18, 2);
		PlayerState state = null;
		for (int i = 0; i < 8 && (state == null || state.volume != 2); i++) {
			state = (PlayerState) awaitCall("onStatusInfo")[1];
		}
		assertEquals(12, state.bass);
		assertEquals(-3, state.treble);
		assertEquals(2, state.tone);
		assertTrue(state.repeat);
		assertEquals(2, state.volume);
	}

	@Test
	public void tocModifyReportsTheDeviceErrorStatus() throws Exception {
		login();
		final String[] result = new String[1];
		app.setListener((NameListener) r -> result[0] = r);
		app.addSongs(1, new int[] { 1, 2 });
		assertEquals("toc_modi_notInsideTOC", awaitCall("onQueueAdd")[0]);
		assertEquals("NOT OK", result[0]);
	}

	@Test
	public void downloadsAFileToALocalPath() throws Exception {
		byte[] data = "song index".getBytes("UTF-8");
		Files.write(new File(songs, "MEGIDX").toPath(), data);
		login();
		File out = new File(songs, "local.db");
		app.downloadDatabase(out.getPath());
		assertEquals(Boolean.TRUE, awaitCall("onStatus")[0]);
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void readsAboutAndWifiConfigAndWritesTheCaption() throws Exception {
		login();
		final String[] about = new String[1];
		final String[] room = new String[1];
		app.setListener((ServerInfoCallback) (ip, host, pass, version, port) -> about[0] = ip);
		app.setListener((RoomInfoCallback) (s, seat, ip, host, name, pass, note, desc) -> room[0] = ip);
		app.requestDeviceInfo();
		await(() -> about[0] != null);
		app.requestRoomInfo();
		await(() -> room[0] != null);
		app.sendHello("Hello", "World");
		await(() -> "Hello\nWorld".equals(machine.getCaption()));
		assertArrayEquals(new String[] { "Hello", "World" }, app.getGreeting());
	}

	@Test
	public void reconnectsToTheSavedDeviceAfterTheLinkDrops() throws Exception {
		login();
		machine.stop();
		machine.start();
		app.disconnect();
		assertNull(app.getConnection());
		MyApplication.refreshConnection(app);
		awaitCall("onTrackChanged");
		assertNotNull(app.getConnection());
	}
}
