/*
 * Drives the app's device operations end to end against a Machine served on loopback from a
 * temporary song folder. It checks both the state the machine records and the callbacks the app
 * raises. setUp starts the machine, points the saved discovery address and port at it, and
 * installs a proxy PlaybackListener that logs every callback into the shared calls list. Tests act
 * through MyApplication, then wait with await, awaitCall or awaitStatus, which poll while idling
 * the main looper so that callbacks posted there run. tearDown resets the static deviceType,
 * disconnects and stops the machine.
 */
package vn.com.telremex.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Socket;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.os.Environment;

import machine.Machine;
import vn.com.telremex.Touch.Hi_W.WifiSettingInfo;
import vn.com.telremex.model.DownloadInfo;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.smartkaraoke.NetworkSocket;

/** The device jobs through MyApplication as the app creates it, against the stand-in machine on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	private Machine machine;
	private File songs;
	private MyApplication app;
	/**
	 * Callback log written by the proxy from the app's threads and drained by awaitCall; each
	 * entry is the method name and its argument array, and every access locks the list itself.
	 */
	private final List<Object[]> calls = new ArrayList<Object[]>();

	@Before
	public void setUp() throws Exception {
		// A new temporary folder for each test, so the files a test writes there (MEGIDX, REMOTE,
		// VIDEO, USB) are not seen by the next test.
		songs = Files.createTempDirectory("songs").toFile();
		machine = new Machine(songs);
		machine.setUdpPort(0);
		machine.setPassword("1234");
		machine.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// The discovery port is read with getUdpPort only after start, so the preference gets the
		// port the machine actually uses; commit writes it before any test starts discovery.
		SettingsHelper.prefs.edit().putString("discoveryAddress", "127.0.0.1")
				.putInt("discoveryPort", machine.getUdpPort()).commit();
		// One dynamic proxy answers every PlaybackListener method by recording {name, args} and
		// returning null, which works only while those methods return void or a reference type.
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
		// deviceType is static and one test sets it to 3, so it is put back to 0 before the next
		// test runs in the same process.
		MyApplication.deviceType = 0;
		app.disconnect();
		machine.stop();
	}

	/**
	 * Checks done, then idles the main looper and sleeps 20 ms, until it holds; after 15 seconds
	 * the test fails with "timed out" instead of hanging. A condition already true returns at
	 * once.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/**
	 * Returns the arguments of the oldest logged call with this name and removes only that entry,
	 * so a second wait for the same name needs a new call. The loop returns right after the
	 * removal, so iteration never continues over the changed list.
	 */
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

	/**
	 * Takes up to ten onStatusInfo callbacks, with the PlayerState in argument 1, until one passes
	 * done, then asserts on the last one. Status arrives by polling, so early callbacks can still
	 * show the state from before the last command.
	 */
	private PlayerState awaitStatus(Predicate<PlayerState> done) throws Exception {
		PlayerState state = null;
		for (int i = 0; i < 10 && (state == null || !done.test(state)); i++) {
			state = (PlayerState) awaitCall("onStatusInfo")[1];
		}
		assertTrue(done.test(state));
		return state;
	}

	/**
	 * Joins the group ids of the app's playlist with spaces, e.g. 103, 102 and a YouTube entry
	 * with group 0 give "103 102 0", so a test can compare the whole order at once.
	 */
	private String appPlaylist() {
		StringBuilder ids = new StringBuilder();
		for (SongItem song : app.getPlaylist()) {
			ids.append(song.groupId).append(' ');
		}
		return ids.toString().trim();
	}

	/**
	 * Status 0 in the reply header of onTrackChanged is the accepted login; the args are returned
	 * so tests can read firmware (1) and mode (2).
	 */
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
		// A wrong password comes back through onQueueAdd as "invalid response", and the same app
		// can still log in afterwards.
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
		// The first song added to an idle machine starts playing instead of staying queued.
		await(() -> machine.getPlayingSongId() == 101);
		app.sendCommand((byte) 1, 0);
		await(() -> machine.isPaused());
		PlayerState state = null;
		// count carries the playing song id here; up to five polls are taken, because ones sent
		// before the add may still show another value.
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
		// 101 is playing, so only 102 and 103 remain queued, in the order they were added.
		await(() -> app.getPlaylist().size() == 2);
		assertEquals(102, app.getPlaylist().get(0).groupId);
		// The app's list follows the machine's reply, hence the wait instead of a direct check.
		app.removeSong(102, 0);
		await(() -> app.getPlaylist().size() == 1);
		assertEquals(103, app.getPlaylist().get(0).groupId);
	}

	@Test
	public void sentControlValuesComeBackInTheStatusFieldsTheScreenReads() throws Exception {
		login();
		// Each value comes back in one PlayerState field: 4 gives bass, 8 treble, 6 tone, 19 the
		// repeat flag and 18 volume. Volume is sent last, so a status showing volume 2 is taken to
		// have seen all five.
		app.sendCommand((byte) 4, 12);
		app.sendCommand((byte) 8, -3);
		app.sendCommand((byte) 6, 2);
		app.sendCommand((byte) 19, 0);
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
		// The NameListener gets the plain result text, while onQueueAdd carries the message key.
		app.setListener((NameListener) r -> result[0] = r);
		app.addSongs(1, new int[] { 1, 2 });
		assertEquals("toc_modi_notInsideTOC", awaitCall("onQueueAdd")[0]);
		assertEquals("NOT OK", result[0]);
	}

	@Test
	public void downloadsAFileToALocalPath() throws Exception {
		byte[] data = "song index".getBytes("UTF-8");
		// The machine serves this MEGIDX file, and downloadDatabase copies it byte for byte to the
		// given path, then reports true through onStatus.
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
		// Only the ip argument is kept, as a non-null sign that each reply arrived and was parsed.
		app.setListener((ServerInfoCallback) (ip, host, pass, version, port) -> about[0] = ip);
		app.setListener((RoomInfoCallback) (s, seat, ip, host, name, pass, note, desc) -> room[0] = ip);
		app.requestDeviceInfo();
		await(() -> about[0] != null);
		app.requestRoomInfo();
		await(() -> room[0] != null);
		// The two lines reach the machine joined by a newline, and the app also keeps them as its
		// greeting.
		app.sendHello("Hello", "World");
		await(() -> "Hello\nWorld".equals(machine.getCaption()));
		assertArrayEquals(new String[] { "Hello", "World" }, app.getGreeting());
	}

	@Test
	public void reconnectsToTheSavedDeviceAfterTheLinkDrops() throws Exception {
		login();
		// Restarting the machine drops the live link; after disconnect clears the connection,
		// refreshConnection must log in again from the saved device, seen as a new onTrackChanged.
		machine.stop();
		machine.start();
		app.disconnect();
		assertNull(app.getConnection());
		MyApplication.refreshConnection(app);
		awaitCall("onTrackChanged");
		assertNotNull(app.getConnection());
	}

	// The remote file in the app's and the machine's REMOTE folders: one entry (remote 0, 4-byte records,
	// custom code 0x1234), key i sent as code 0x40 + i.
	private void writeRemote(int... keys) throws Exception {
		byte[] remote = new byte[32 + keys.length * 2];
		remote[5] = 1;
		remote[8] = 16;
		remote[18] = 4;
		remote[19] = (byte) keys.length;
		remote[20] = 0x34;
		remote[21] = 0x12;
		remote[24] = 32;
		for (int i = 0; i < keys.length; i++) {
			// Record i starts at byte 32 + 2i, e.g. in writeRemote(13, 15) the second key fills
			// bytes 34 and 35 with 15 and 0x41.
			remote[32 + i * 2] = (byte) keys[i];
			remote[33 + i * 2] = (byte) (0x40 + i);
		}
		// The same file goes to the machine's REMOTE folder and to the app's REMOTE folder under
		// its package on external storage, so both sides read the same key records.
		for (File dir : new File[] { new File(songs, "REMOTE"),
				new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/REMOTE") }) {
			dir.mkdirs();
			Files.write(new File(dir, "remote").toPath(), remote);
		}
	}

	@Test
	public void irKeysGoAsRecordsOfTheRemoteFile() throws Exception {
		writeRemote(13, 15); // volume up, mute
		login();
		app.sendCommand((byte) 13);
		app.sendCommand((byte) 15);
		// The status that shows repeat is expected to carry bass 9, and the machine records 15 as
		// the last key it received.
		PlayerState state = awaitStatus(s -> s.repeat);
		assertEquals(9, state.bass);
		assertEquals(15, machine.getLastIrKey());
	}

	@Test
	public void anIrMachineTakesSongsByTheirDialledNumbers() throws Exception {
		writeRemote(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12); // digits 0..9, add first, play
		login();
		// Set after login, so the connect itself runs with the default device type.
		MyApplication.deviceType = 3;
		app.addSongFirst(42, 0, 0);
		app.addSongFirst(43, 0, 0);
		// Of the two add-first songs, 42 ends up playing and only 43 stays on the app's list.
		await(() -> appPlaylist().equals("43"));
		assertEquals(42, machine.getPlayingSongId());
		app.playSong(7, 0);
		await(() -> machine.getPlayingSongId() == 7);
	}

	@Test
	public void addFirstYoutubeAddAndSortReorderTheMachinePlaylist() throws Exception {
		login();
		app.addSong(101, 0, 0);
		app.addSong(102, 0, 0);
		app.addSongFirst(103, 1, 0);
		app.addYoutubeSong("abcdefghijk", "Clip");
		// 101 plays and 102 queues, add-first puts 103 ahead of 102, and the clip is appended with
		// group id 0.
		await(() -> appPlaylist().equals("103 102 0"));
		// Each Range maps a position (start) to a group id (end): {0→102, 1→103} asks for 102 then
		// 103, and the YouTube entry stays last.
		ArrayList<Range> order = new ArrayList<Range>();
		for (int i = 0; i < 2; i++) {
			order.add(new Range());
			order.get(i).start = i;
			order.get(i).end = 102 + i;
		}
		app.sendQueue(order);
		await(() -> appPlaylist().equals("102 103 0"));
		assertEquals("[0:102, 1:103, yt:abcdefghijk]", machine.getPlaylist().toString());
		// The status waited for (zoom 1) lists the clip first, with its id and its title.
		PlayerState state = awaitStatus(s -> s.zoom == 1);
		assertEquals("abcdefghijk", state.playlist.get(0).id);
		assertEquals("Clip", state.playlist.get(0).name);
	}

	@Test
	public void hiddenListUploadReplacesOrExtendsTheMachineList() throws Exception {
		login();
		// Mode 0 replaces the machine's hidden list and mode 1 appends to it, so 5, 6 then 7 give
		// 5, 6, 7; replacing it with the single id 0 empties it.
		app.setHiddenList(new ArrayList<Integer>(Arrays.asList(5, 6)), 0);
		app.setHiddenList(new ArrayList<Integer>(Arrays.asList(7)), 1);
		await(() -> machine.getHiddenSongs().equals(Arrays.asList(5, 6, 7)));
		app.setHiddenList(new ArrayList<Integer>(Arrays.asList(0)), 0);
		await(() -> machine.getHiddenSongs().isEmpty());
	}

	@Test
	public void deviceDownloadRequestsReportExistsLimitAndFull() throws Exception {
		StringBuilder toc = new StringBuilder();
		// Ids 1 up to TOC_CAPACITY − MAX_PENDING_DOWNLOADS − 1 go into the index, and a file named
		// 200000 goes in USB; the restart makes the machine read both.
		for (int id = 1; id < Machine.TOC_CAPACITY - Machine.MAX_PENDING_DOWNLOADS; id++) {
			toc.append(id).append("\tSong\n");
		}
		Files.write(new File(songs, Machine.SONG_INDEX).toPath(), toc.toString().getBytes("UTF-8"));
		new File(songs, "USB").mkdir();
		new File(songs, "USB/200000").createNewFile();
		machine.stop();
		machine.start();
		login();
		app.updateFavoriteSong(5, 0);
		// Song 5 is in the index, so a download request for it answers yt_down_exist.
		assertEquals("yt_down_exist", awaitCall("onQueueAdd")[0]);
		// The loop sends MAX_PENDING_DOWNLOADS + 1 requests: the machine keeps exactly that many
		// and refuses the last one with yt_down_limit.
		for (int i = 0; i <= Machine.MAX_PENDING_DOWNLOADS; i++) {
			app.updateFavoriteSong(300000 + i, 0);
		}
		assertEquals("yt_down_limit", awaitCall("onQueueAdd")[0]);
		assertEquals(Machine.MAX_PENDING_DOWNLOADS, machine.getDownloadRequests().size());
		app.addSongs(0, new int[] { 200000 });
		app.addDownload(new DownloadInfo(400000, "mkv", false, 3, " ", " ", "http://127.0.0.1/v"), 0);
		// After the USB song is added, the next download answers with status 2 after the @&@
		// separator.
		assertEquals("yt_90xx_down_status@&@2", awaitCall("onQueueAdd")[0]);
	}

	@Test
	public void setsTheWifiConfigAndListsItsNetworks() throws Exception {
		login();
		app.sendStationInfo(new WifiSettingInfo(1, "HomeNet", "homepass", "KaraAP", "appass", "1234", "5678"));
		assertEquals("HIW_SETTING", awaitCall("onNotice")[0]);
		assertEquals(1, machine.getWifiConfig()[0]);
		final String[] ssids = new String[1];
		app.setResultStringCallback(t -> ssids[0] = t);
		app.requestResultString();
		await(() -> ssids[0] != null);
		// The network list is one string, with each SSID followed by @&@ and the access point
		// first.
		assertEquals("KaraAP@&@HomeNet@&@", ssids[0]);
	}

	/** Wi-Fi names and passwords that fill their 16-byte fields are read back whole, without the next field's first byte. */
	@Test
	public void wifiConfigOfSixteenCharacterFieldsReadBackWhole() throws Exception {
		login();
		app.sendStationInfo(new WifiSettingInfo(1, "HomeNetwork16chr", "homepassword16ch", "KaraokeAccessPt1", "appassword16char", "1234", "5678"));
		assertEquals("HIW_SETTING", awaitCall("onNotice")[0]);
		final String[][] room = new String[1][];
		app.setListener((RoomInfoCallback) (s, seat, ip, host, name, pass, note, desc) -> room[0] = new String[] { ip, host, name, pass });
		app.requestRoomInfo();
		await(() -> room[0] != null);
		assertArrayEquals(new String[] { "HomeNetwork16chr", "homepassword16ch", "KaraokeAccessPt1", "appassword16char" }, room[0]);
	}

	@Test
	public void adminCodeGatesTheUserListAndControlSettings() throws Exception {
		machine.setAdminCode("2468");
		login();
		final String[] code = new String[1];
		app.setMessageListener(m -> code[0] = m);
		app.requestAdmin();
		await(() -> code[0] != null);
		// requestAdmin delivers the machine's admin code, and the next three calls are tagged with
		// it and recorded under that code.
		assertEquals("2468", code[0]);
		app.sendOffUserList(code[0], true);
		app.sendControlData(code[0], "5");
		app.sendControlMask(code[0], String.valueOf(~3));
		// The mask is sent as the decimal text of ~3, which is −4, and status shows it in gain, so
		// ~gain gives back 3.
		assertEquals(3, ~awaitStatus(s -> s.gain != -1).gain);
		assertEquals(Integer.valueOf(1), machine.getUserList().get("2468"));
		assertEquals(Integer.valueOf(5), machine.getOnOffControls().get("2468"));
	}

	@Test
	public void scoreSyncTimeAndVideoLinkAnswerForThePlayingSong() throws Exception {
		// This file exists so that the video link for song 102 resolves to its absolute path.
		File video = new File(songs, "VIDEO/102.mp4");
		video.getParentFile().mkdir();
		video.createNewFile();
		login();
		app.sendCommand((byte) 18, 1);
		app.addSong(101, 0, 0);
		app.addSong(102, 0, 0);
		// With 101 playing and 102 queued, command 16 leads the machine to play 102.
		app.sendCommand((byte) 16, 0);
		await(() -> machine.getPlayingSongId() == 102);
		final List<?>[] scores = new List<?>[1];
		app.setIntegerListCallback(ids -> scores[0] = ids);
		app.requestIntegerList();
		await(() -> scores[0] != null);
		assertEquals(Arrays.asList(6, machine.getLastScore(), 1, 0, 0, 0, 0), scores[0]);
		final String[] text = new String[2];
		app.setCodeListener(t -> text[0] = t);
		// After 200 ms of playback, the sync reply divided by 90 must be at least 200.
		Thread.sleep(200);
		app.requestSyncTime();
		await(() -> text[0] != null);
		assertTrue(Long.parseLong(text[0]) / 90 >= 200);
		app.setResultStringCallback(t -> text[1] = t);
		app.requestVideoLink("102", "0");
		await(() -> text[1] != null);
		assertEquals(video.getAbsolutePath(), text[1]);
	}

	@Test
	public void flowerInfoAndLuckyRollReachTheMachineAndTheStatus() throws Exception {
		login();
		app.sendFlowerRoll();
		// With no vong_xoay.txt in the song folder, the roll answers lucky_nodata; once the
		// three-line file exists, status reports the machine's index one-based in progress, e.g.
		// index 1 shows as 2.
		assertEquals("lucky_nodata", awaitCall("onQueueAdd")[0]);
		Files.write(new File(songs, "vong_xoay.txt").toPath(), "A\nB\nC\n".getBytes("UTF-8"));
		app.sendFlowerInfo("Anna", 2, 3);
		app.sendFlowerRoll();
		int lucky = awaitStatus(s -> s.progress != 0).progress;
		assertEquals(machine.getLuckyIndex() + 1, lucky);
		assertEquals("Anna", machine.getFlowerName());
		assertEquals(2, machine.getFlowerType());
		assertEquals(3, machine.getFlowerLevel());
	}

	/**
	 * A command on a link that dropped after the session socket was cleared (a task still holding the old
	 * socket) fails as "read socket" (8); the next command is tried again, not refused as busy (9).
	 * Called directly: the app reaches this state only through a race with disconnect.
	 */
	@Test
	public void aFailedSendWithNoSessionSocketLeavesTheLinkFreeForTheNextCommand() throws Exception {
		NetworkSocket link = new NetworkSocket();
		Socket dropped = new Socket();
		dropped.close();
		byte[] reply = new byte[1500];
		// Both calls return 8, where a link left busy by the first failure would refuse the second
		// with 9.
		assertEquals(8, link.sendCommand(null, "CMD_REQ_SONGUSB", dropped, new byte[] { 1 }, reply, 5, 8));
		assertEquals(8, link.sendCommand(null, "CMD_REQ_SONGUSB", dropped, new byte[] { 1 }, reply, 5, 8));
	}
}
