package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;
import static vn.com.telremex.Touch.touchcontrol.StartApp.write;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.cytaro.youtubeFrag.ItemYouTube;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import machine.Machine;
import media.MediaHelper;
import media.playback.PlaybackController;
import stubs.youtube.YoutubeStandInServer;
import vn.com.telremex.Lyric.LyricPanel;
import vn.com.telremex.Touch.CustomView.TouchMyGroupSong;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.model.SongResult;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.types.MediaType;

/** The playing side's jobs, the add-song dialog and the retry dialog, from the main screen connected to the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PlayingJobsTest {
	private Machine machine;
	private MyApplication app;
	private TouchMainActivity main;
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		app = StartApp.preparePhone(machine, true);
		StartApp.mountStorage();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void tearDown() {
		StartApp.stop(main, app, machine);
	}

	private static void texts(View v, List<TextView> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add((TextView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The widest highlight over a shown row whose line is sung now (2 s lines), or -1 when no such row is shown. */
	private int sweepOfLineSungAt(View screen, long ms) {
		List<TextView> shown = new ArrayList<TextView>();
		texts(screen, shown);
		int width = -1;
		for (TextView t : shown) {
			for (long i = ms / 2000 - 1; i <= ms / 2000 + 1; i++) {
				if (t.getText().toString().equals(" Mot" + i + " hai" + i)) {
					width = Math.max(width, t.getLayoutParams().width);
				}
			}
		}
		return width;
	}

	@Test
	public void karaokeScreenSweepsThePlayingSongOnTheMachinesClockOverItsVideo() throws Exception {
		StringBuilder lyric = new StringBuilder();
		for (int i = 0; i < 300; i++) {
			lyric.append("L ").append(i * 2000).append(" 2000 ").append(i % 2).append(" 0\nW ").append(i * 2000)
					.append(" 1000 Mot").append(i).append("\nW ").append(i * 2000 + 1000).append(" 1000 hai").append(i).append('\n');
		}
		write(new File(machine.getSongsFolder(), "MIDI"), "50001", lyric.toString());
		File video = write(new File(machine.getSongsFolder(), "VIDEO"), "50001.mp4", "video");
		write(new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/COLORLYRIC"), "font", "x");
		main = StartApp.connectAndPlay(app, machine, 50001);
		long started = System.currentTimeMillis();

		tap(main.findViewById(R.id.VideoView), 1, 1);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("KARAOKE") != null);
		View screen = main.getSupportFragmentManager().findFragmentByTag("KARAOKE").getView();
		await(() -> sweepOfLineSungAt(screen, System.currentTimeMillis() - started) > 0);

		String link = MediaHelper.getStreamUrl("smb://;root:root@127.0.0.1/HDD/" + video.getAbsolutePath().substring(26),
				"127.0.0.1", PlaybackController.getInstance().getPort());
		await(() -> !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(link), players.get(players.size() - 1).getDataSource());
		assertTrue(find(screen, vn.com.telremex.ColorLyric.KaraokeVideoView.class).isPlaying());
	}

	@Test
	public void aYoutubeResultsAddPutsTheVideoOnTheMachinesPlaylist() throws Exception {
		YoutubeStandInServer server = YoutubeStandInServer.start(new File(YoutubeStandInServer.DEFAULT_CATALOGUE), 0);
		System.setProperty(YoutubeStandInServer.PROPERTY, server.getBaseUrl());
		try {
			main = StartApp.connectAndPlay(app, machine, 50001);
			tap(main.findViewById(R.id.imageYouTube), 1, 1);
			await(() -> main.getSupportFragmentManager().findFragmentByTag("YOUTUBE") != null
					&& main.getSupportFragmentManager().findFragmentByTag("YOUTUBE").getView() != null);
			for (String key : new String[] { "b", "o", "l", "e", "r", "o", "OK" }) {
				main.onKeyboardInput(key);
			}
			await(() -> find(main.getSupportFragmentManager().findFragmentByTag("YOUTUBE").getView(), ItemYouTube.class) != null);
			ItemYouTube cell = find(main.getSupportFragmentManager().findFragmentByTag("YOUTUBE").getView(), ItemYouTube.class);
			tap(cell, cell.getWidth() - 2, cell.getHeight() / 2); // opens the add/insert popup
			tap(cell, 2, cell.getHeight() / 2); // its left half: add
			await(() -> machine.getPlaylist().toString().contains("yt:Qa1Ws2Ed3Rf"));
		} finally {
			server.stop();
			System.clearProperty(YoutubeStandInServer.PROPERTY);
		}
	}

	@Test
	public void flowerDialogSharesFlowersAndRollsTheMachinesWheel() throws Exception {
		write(machine.getSongsFolder(), "vong_xoay.txt", "A\nB\nC\n");
		write(machine.getSongsFolder(), "vongxoayimg", "image");
		main = StartApp.connectAndPlay(app, machine, 50001);
		assertEquals("A", Files.readAllLines(new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + app.getPackageName() + "/VONGXOAY/vong_xoay.txt").toPath()).get(0));
		tap(main.scoreView, main.scoreView.getWidth() / 2, main.scoreView.getHeight() / 2); // flowers go with scoring on
		await(() -> TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.volume == 1);
		tap(main.findViewById(R.id.viewFlower), 1, 1);
		await(() -> main.flowerManager != null);
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		View dialog = content.getChildAt(content.getChildCount() - 1);
		tap(dialog.findViewById(R.id.button), 1, 1); // share flowers
		await(() -> "STARBOX".equals(machine.getFlowerName()));
		tap(dialog.findViewById(R.id.button1), 1, 1); // roll the dice
		await(() -> machine.getLuckyIndex() >= 0);
	}

	/** A MIDI song the database holds as types 0 and 2, playing as type 0: the type switch gives the machine type 2, not the missing 1. */
	@Test
	public void songTypeSwitchAsksTheMachineForATypeTheSongHas() throws Exception {
		main = StartApp.connectAndPlay(app, machine, 50020);
		List<SongItem> types = new ArrayList<SongItem>();
		for (int rank : new int[] { 0, 2 }) {
			SongItem song = new SongItem(50020, rank);
			song.songId = 50020;
			song.title = "Hai kieu";
			song.sourceKind = MediaType.MIDI;
			types.add(song);
		}
		SongSearch.insertAll(app, types);
		await(() -> TouchMainActivity.currentDevice.count == 50020 && TouchMainActivity.currentDevice.index == MediaType.MIDI.ordinal());
		StartApp.touchScreen(main.findViewById(R.id.ChangePerfectView)); // the song-type button
		await(() -> machine.getPlaying().type != 0);
		assertEquals(2, machine.getPlaying().type);
	}

	/** A hot-song row's lyric popup (SongActionForwarder's): its "+" queues the song on the machine. */
	@Test
	public void hotSongLyricPopupsAddPutsTheSongOnTheMachinesPlaylist() throws Exception {
		LyricPanel.clear();
		main = StartApp.connectAndPlay(app, machine, 50001);
		main.onSelectType("HOTSONG", null);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("HOTSONG") != null
				&& find(main.getSupportFragmentManager().findFragmentByTag("HOTSONG").getView(), ListView.class).getCount() > 0);
		ListView list = find(main.getSupportFragmentManager().findFragmentByTag("HOTSONG").getView(), ListView.class);
		SongItem song = (SongItem) list.getAdapter().getItem(0);
		TouchMyGroupSong row = find(list.getAdapter().getView(0, null, list), TouchMyGroupSong.class);
		row.layout(0, 0, 1184, 60);
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 62, 50, 0)); // past the drag square
		row.performLongClick(); // the row's long press opens its lyric popup
		await(() -> LyricPanel.sharedOverlay != null);
		ViewGroup box = (ViewGroup) ((ViewGroup) LyricPanel.sharedOverlay).getChildAt(0);
		assertTrue(!machine.getPlaylist().toString().contains(":" + song.groupId));
		((ViewGroup) box.getChildAt(3)).getChildAt(3).performClick(); // "+"
		await(() -> machine.getPlaylist().toString().contains(":" + song.groupId));
	}

	/** Model 6, online songs switched on: song types, online songs, a row's download corner; the machine is asked to download it. */
	@Test
	public void onlineSongsDownloadCornerAsksTheMachineToDownloadTheSong() throws Exception {
		machine.setMode(6);
		MyApplication.songTypeList = null; // built afresh on this phone, not kept from an earlier test
		SettingsHelper.prefs.edit().putBoolean("admOnline", true).commit(); // the settings panel's "online songs" switch
		main = StartApp.connectAndPlay(app, machine, 50001);
		SongItem online = new SongItem(70001, 1); // listed in the song database, not on the machine
		online.songId = 70001;
		online.title = "Online";
		online.sourceKind = MediaType.MIDI;
		SongSearch.insertAll(app, Collections.singletonList(online));
		// The song-type list with its online entry is built by the main screen's refresh timer.
		await(() -> MyApplication.songTypeList != null && MyApplication.songTypeList.stream().anyMatch(t -> t.type == -9));
		main.onSelectType("SONGTYPE", null);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("SONGTYPE") != null
				&& find(main.getSupportFragmentManager().findFragmentByTag("SONGTYPE").getView(), ListView.class) != null);
		ListView types = find(main.getSupportFragmentManager().findFragmentByTag("SONGTYPE").getView(), ListView.class);
		int at = 0;
		while (((SongResult) types.getAdapter().getItem(at)).type != -9) {
			at++;
		}
		types.performItemClick(null, at, 0);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("SONG") != null
				&& find(main.getSupportFragmentManager().findFragmentByTag("SONG").getView(), ListView.class).getCount() > 0);
		ListView list = find(main.getSupportFragmentManager().findFragmentByTag("SONG").getView(), ListView.class);
		assertEquals(70001, ((SongItem) list.getAdapter().getItem(0)).songId);
		TouchMyGroupSong row = find(list.getAdapter().getView(0, null, list), TouchMyGroupSong.class);
		row.layout(0, 0, 1184, 60);
		tap(row, 1180, 55); // the download corner
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		find(content.getChildAt(content.getChildCount() - 1), Button.class).performClick(); // confirm
		await(() -> machine.getDownloadRequests().contains(70001));
	}

	/**
	 * Add-song dialog, the USB way: the machine's stick is picked from the list it reports; the songs list the machine
	 * then serves (addList.xls) shows on the ADD page; a song picked there is sent with location 1 and the machine takes
	 * it off its song list. Picked on the DEL page, it is sent with location 0 and the machine copies it from the stick.
	 */
	@Test
	public void addSongDialogUsbStickListThenBothPagesChangeTheMachinesSongs() throws Exception {
		File usb = new File(machine.getSongsFolder(), "USB");
		usb.mkdir();
		new File(usb, "50001").createNewFile();
		try (HSSFWorkbook book = new HSSFWorkbook();
				FileOutputStream out = new FileOutputStream(new File(machine.getSongsFolder(), "addList.xls"))) {
			HSSFSheet sheet = book.createSheet();
			sheet.createRow(0).createCell(0).setCellValue("id");
			sheet.createRow(1).createCell(0).setCellValue(50001);
			book.write(out);
		}
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null && main.isCancelled);
		main.onAddSongClick();
		ViewGroup top = (ViewGroup) ((ViewGroup) ((ViewGroup) field(main.addDataManager, "rootView")).getChildAt(0)).getChildAt(0);
		ListView sticks = (ListView) page("USB");
		await(() -> sticks.getAdapter().getCount() == 1);
		sticks.performItemClick(null, 0, 0);
		ListView added = find(page("ADD"), ListView.class);
		await(() -> added.getAdapter().getCount() == 1);
		tap(row(added, 0), 300, 25); // ticks the row
		tap(top.getChildAt(0), 1, 1);
		await(() -> !machine.getTocSongs().contains(50001));
		// The machine's song list changed: the session ends (the dialog closes); the user logs in again.
		await(() -> main.addDataManager == null && TouchMainActivity.currentDevice == null);
		app.connect("127.0.0.1", "1234");
		await(() -> TouchMainActivity.currentDevice != null);
		main.onAddSongClick();
		top = (ViewGroup) ((ViewGroup) ((ViewGroup) field(main.addDataManager, "rootView")).getChildAt(0)).getChildAt(0);
		tap(top.getChildAt(3), 1, 1);
		ListView list = (ListView) page("DEL");
		SongItem song = (SongItem) list.getAdapter().getItem(0);
		assertEquals(50001, song.songId);
		tap(row(list, 0), 300, 25); // ticks the row
		tap(top.getChildAt(0), 1, 1);
		await(() -> machine.getTocSongs().contains(50001));
	}

	/** ScoreDialog: the machine (model 0, whose connect goes on to the picture update) has no picture-update info (update_t.xml) to give; asked, Cancel ends the session and logs in again. */
	@Test
	public void failedUpdateInfoDownloadAsksAndCancelLogsInAgain() throws Exception {
		machine.setMode(0);
		new File(machine.getSongsFolder(), "update_t.xml").delete();
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> main.blockCommand != null && TouchMainActivity.currentDevice != null);
		ViewGroup box = (ViewGroup) ((View) field(main.blockCommand, "view")).findViewById(R.id.LinearLayout);
		box.getChildAt(box.getChildCount() - 1).performClick();
		assertNull(main.blockCommand);
		assertNull(TouchMainActivity.currentDevice);
		await(() -> TouchMainActivity.currentDevice != null);
	}

	/** Row i of the list, laid out 1000 x 100. */
	private static View row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 1000, 100);
		return ((ViewGroup) row).getChildAt(1);
	}

	private View page(String tag) throws Exception {
		await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}
}
