package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;
import static vn.com.telremex.Touch.touchcontrol.StartApp.touchScreen;
import static vn.com.telremex.Touch.touchcontrol.StartApp.write;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.telremex.Dialog.ScoreLayout.ScoreKaraokeView;
import machine.Machine;
import media.MediaHelper;
import media.playback.PlaybackController;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricPlayer;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.types.MediaType;

/** The karaoke screen's controls, the flower dialog's give and roll, from the main screen connected to the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class KaraokeJobsTest {
	private Machine machine;
	private MyApplication app;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		app = StartApp.preparePhone(machine, true);
		StartApp.mountStorage();
	}

	@After
	public void tearDown() {
		StartApp.stop(main, app, machine);
	}

	private File appFolder(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/" + name);
	}

	/** The flower dialog opened from the main screen's flower, with scoring on as flowers need. */
	private View openFlowers() throws Exception {
		touchScreen(main.scoreView);
		await(() -> TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.volume == 1);
		return touchFlower();
	}

	/** A touch on the main screen's flower (shown on a model-6 connect), then the flower dialog laid over the screen. */
	private View touchFlower() throws Exception {
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		touchScreen(main.findViewById(R.id.viewFlower));
		await(() -> content.getChildAt(content.getChildCount() - 1).findViewById(R.id.topFlower) != null);
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void karaokeScreensPauseAndNextDriveTheMachine() throws Exception {
		write(appFolder("COLORLYRIC"), "font", "x");
		main = StartApp.connectAndPlay(app, machine, 50001, 50002);
		tap(main.findViewById(R.id.VideoView), 1, 1);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("KARAOKE") != null);
		View screen = main.getSupportFragmentManager().findFragmentByTag("KARAOKE").getView();
		screen.performClick(); // shows the controls
		TouchPauseView pause = find(screen, TouchPauseView.class);
		tap(pause, pause.getWidth() / 2, pause.getHeight() / 2);
		await(() -> machine.isPaused());
		TouchNextView next = find(screen, TouchNextView.class);
		tap(next, next.getWidth() / 2, next.getHeight() / 2);
		await(() -> machine.getPlayingSongId() == 50002 && machine.isPlaying());
	}

	@Test
	public void flowerDialogsGiveButtonThrowsTheMachinesDice() throws Exception {
		main = StartApp.connectAndPlay(app, machine, 50001);
		View dialog = openFlowers();
		touchScreen(dialog.findViewById(R.id.button2));
		await(() -> machine.getDice() > 0);
	}

	/** The avatar and flower count the user picked are what the machine gets on share, even after the dialog is laid out again. */
	@Test
	public void flowerDialogsShareSendsThePickedAvatarAndCountAfterARelayout() throws Exception {
		main = StartApp.connectAndPlay(app, machine, 50001);
		View dialog = openFlowers();
		ViewGroup avatars = (ViewGroup) dialog.findViewById(R.id.groupAvatar);
		ViewGroup flowers = (ViewGroup) dialog.findViewById(R.id.groupGiveFlower);
		touchScreen(avatars.getChildAt(2)); // the third face
		touchScreen(flowers.getChildAt(3)); // the row of four flowers
		dialog.getLayoutParams().height = dialog.getHeight() - 100; // a keyboard's rise shrinks it
		dialog.requestLayout();
		StartApp.idle(200); // laid out again at its new size
		touchScreen(dialog.findViewById(R.id.button)); // share
		await(() -> "STARBOX".equals(machine.getFlowerName()));
		assertEquals(2, machine.getFlowerType()); // the avatar
		assertEquals(4, machine.getFlowerLevel()); // the flowers
	}

	/** Closed by its top bar's back, the flower dialog opens again at the next touch on the flower, and gives. */
	@Test
	public void flowerDialogOpensAgainAfterItsBack() throws Exception {
		main = StartApp.connectAndPlay(app, machine, 50001);
		View first = openFlowers();
		View top = first.findViewById(R.id.topFlower);
		await(() -> (Boolean) field(main.flowerManager, "shown")); // its fade-in over: the back works from then on
		touchScreen(top, (10 + top.getHeight() / 4f) / top.getWidth(), 0.5f, 0); // the back arrow at the bar's left end
		await(() -> first.getParent() == null);
		touchScreen(touchFlower().findViewById(R.id.button2));
		await(() -> machine.getDice() > 0);
	}

	@Test
	public void luckyRollShowsTheMachinesResultWhenItsRollEnds() throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			lines.append("Prize ").append(i).append('\n');
		}
		write(machine.getSongsFolder(), "vong_xoay.txt", lines.toString());
		write(machine.getSongsFolder(), "vongxoayimg", "image");
		main = StartApp.connectAndPlay(app, machine, 50001);
		View dialog = openFlowers();
		tap(dialog.findViewById(R.id.button1), 1, 1);
		TextView result = (TextView) dialog.findViewById(R.id.txtLucky_result);
		await(() -> result.getText().length() > 0);
		assertEquals("Prize " + (machine.getLuckyIndex() + 1), result.getText().toString());
	}

	@Test
	public void aScoredSongsEndShowsItsScoreWhichJoinsTheTopFive() throws Exception {
		main = StartApp.connectAndPlay(app, machine, 50001, 50002);
		tap(main.scoreView, main.scoreView.getWidth() / 2, main.scoreView.getHeight() / 2); // scoring on
		await(() -> TouchMainActivity.currentDevice.volume == 1);
		tap(main.nextView, main.nextView.getWidth() / 2, main.nextView.getHeight() / 2);
		await(() -> find(main.findViewById(android.R.id.content), ScoreKaraokeView.class) != null);
		ScoreKaraokeView score = find(main.findViewById(android.R.id.content), ScoreKaraokeView.class);
		String sung = String.valueOf(machine.getLastScore());
		await(() -> sung.equals(field(score, "scoreText")));
		assertEquals(machine.getLastScore(), app.getSharedPreferences("ScoreValue", 0).getInt("score-0", 0));
	}
	/**
	 * The machine again, on a songs folder whose path is 25 characters long: the app maps its paths past the first 26
	 * characters (the machine's disk and the slash) onto the share HDD.
	 */
	private File machineOnDisk() throws Exception {
		File disk = new File(String.format("/tmp/hdd%017d", Math.floorMod(System.nanoTime(), 100000000000000000L)));
		assertTrue(disk.mkdir());
		for (File f : machine.getSongsFolder().listFiles()) {
			Files.copy(f.toPath(), new File(disk, f.getName()).toPath());
		}
		machine.stop();
		machine = new Machine(disk);
		machine.setUdpPort(0);
		machine.setPassword("1234");
		machine.start();
		app = StartApp.preparePhone(machine, true);
		return disk;
	}

	/** Debian's samba on 127.0.0.1:445 (SMB1, as jcifs speaks it), sharing folder as HDD to the user root. */
	private static Process startSamba(File folder) throws Exception {
		File dir = Files.createTempDirectory("samba").toFile();
		String d = dir.getPath();
		for (String sub : new String[] { "private", "lock", "state", "cache", "pid" }) {
			new File(dir, sub).mkdir();
		}
		write(dir, "smb.conf", "[global]\nserver min protocol = NT1\nsmb ports = 445\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n"
				+ "disable netbios = yes\nntlm auth = ntlmv1-permitted\npassdb backend = tdbsam:" + d + "/passdb.tdb\n"
				+ "private dir = " + d + "/private\nlock directory = " + d + "/lock\nstate directory = " + d + "/state\n"
				+ "cache directory = " + d + "/cache\npid directory = " + d + "/pid\nlog file = " + d + "/log.smbd\n"
				+ "[HDD]\npath = " + folder + "\nvalid users = root\n");
		String conf = d + "/smb.conf";
		Process add = new ProcessBuilder("/usr/bin/smbpasswd", "-c", conf, "-s", "-a", "root").redirectErrorStream(true)
				.redirectOutput(new File(dir, "smbpasswd.out")).start();
		add.getOutputStream().write("root\nroot\n".getBytes("UTF-8"));
		add.getOutputStream().close();
		assertEquals(0, add.waitFor());
		// In a session of its own (setsid execs it, same pid): at its end smbd signals its whole process group.
		Process smbd = new ProcessBuilder("setsid", "/usr/sbin/smbd", "--foreground", "--no-process-group", "-s", conf).redirectErrorStream(true)
				.redirectOutput(new File(dir, "smbd.out")).start();
		await(() -> {
			try (Socket socket = new Socket("127.0.0.1", 445)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
		return smbd;
	}

	private static String shownText(View v) {
		StringBuilder out = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.append(shownText(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}

	private View review(int id, MediaType kind) throws Exception {
		SongItem song = new SongItem(id, 0);
		song.songId = id;
		song.sourceKind = kind;
		Object before = main.getSupportFragmentManager().findFragmentByTag("KARAOKE");
		main.onShowReviewKaraoke(song); // no view of the first commit calls it
		await(() -> main.getSupportFragmentManager().findFragmentByTag("KARAOKE") instanceof LyricPlayer
				&& main.getSupportFragmentManager().findFragmentByTag("KARAOKE") != before
				&& main.getSupportFragmentManager().findFragmentByTag("KARAOKE").getView() != null);
		return main.getSupportFragmentManager().findFragmentByTag("KARAOKE").getView();
	}

	/** Song review reads the song from the machine's share: a MIDI song plays on the synth, a video song's video plays. */
	@Test
	public void songReviewPlaysTheSongFromTheMachinesShareUnderItsLyric() throws Exception {
		File disk = machineOnDisk();
		write(new File(disk, "MIDI"), "50001.lyric", "L 0 60000 0 0\nW 0 30000 Mot\nW 30000 30000 hai\n");
		Files.write(new File(disk, "MIDI/50001.mid").toPath(), hex("4D546864 00000006 0000 0001 01E0 4D54726B 0000000D 00903C64 8360803C40 00FF2F00"));
		write(new File(disk, "VIDEO"), "50002.lyric", "L 0 60000 0 0\nW 0 30000 Ba\nW 30000 30000 bon\n");
		write(new File(disk, "VIDEO"), "50002.mp4", "video");
		File port = File.createTempFile("midiport", "");
		System.setProperty("midiuart.out", port.getPath());
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Process smbd = startSamba(disk);
		try {
			main = StartApp.connectAndPlay(app, machine, 50003);
			View screen = review(50001, MediaType.MIDI);
			await(() -> shownText(screen).contains("Mot"));
			await(() -> new String(Files.readAllBytes(port.toPath()), "ISO-8859-1").contains("\u0090<d"));

			View video = review(50002, MediaType.VIDEO);
			await(() -> shownText(video).contains("Ba"));
			String link = MediaHelper.getStreamUrl("smb://;root:root@127.0.0.1/HDD/VIDEO/50002.mp4", "127.0.0.1",
					PlaybackController.getInstance().getPort());
			await(() -> !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
			assertEquals(DataSource.toDataSource(link), players.get(players.size() - 1).getDataSource());
		} finally {
			smbd.destroy(); // smbd's own pid
			smbd.waitFor(10, TimeUnit.SECONDS);
			System.clearProperty("midiuart.out");
		}
	}

	private static byte[] hex(String text) {
		text = text.replace(" ", "");
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
