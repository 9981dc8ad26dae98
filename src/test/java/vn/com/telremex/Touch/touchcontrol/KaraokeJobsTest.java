package vn.com.telremex.Touch.touchcontrol;

import static org.junit.Assert.assertEquals;
import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.find;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.telremex.Dialog.ScoreLayout.ScoreKaraokeView;
import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.application.MyApplication;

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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs(); // as on a phone
	}

	@After
	public void tearDown() {
		app.disconnect();
		machine.stop();
	}

	private static File write(File dir, String name, String text) throws Exception {
		dir.mkdirs();
		return Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8")).toFile();
	}

	private File appFolder(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/" + name);
	}

	private void connectAndPlay(int... ids) throws Exception {
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null && main.downloadCount >= 3); // start-up downloads over
		for (int id : ids) {
			app.addSong(id, 0, 0);
		}
		await(() -> machine.getPlayingSongId() == ids[0]);
	}

	/** The flower dialog opened from the main screen's flower, with scoring on as flowers need. */
	private View openFlowers() throws Exception {
		tap(main.scoreView, main.scoreView.getWidth() / 2, main.scoreView.getHeight() / 2);
		await(() -> TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.volume == 1);
		tap(main.findViewById(R.id.viewFlower), 1, 1);
		await(() -> main.flowerManager != null);
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void karaokeScreensPauseAndNextDriveTheMachine() throws Exception {
		write(appFolder("COLORLYRIC"), "font", "x");
		connectAndPlay(50001, 50002);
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
		connectAndPlay(50001);
		View dialog = openFlowers();
		tap(dialog.findViewById(R.id.button2), 1, 1);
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
		connectAndPlay(50001);
		View dialog = openFlowers();
		tap(dialog.findViewById(R.id.button1), 1, 1);
		TextView result = (TextView) dialog.findViewById(R.id.txtLucky_result);
		await(() -> result.getText().length() > 0);
		assertEquals("Prize " + (machine.getLuckyIndex() + 1), result.getText().toString());
	}


	@Test
	public void aScoredSongsEndShowsItsScoreWhichJoinsTheTopFive() throws Exception {
		connectAndPlay(50001, 50002);
		tap(main.scoreView, main.scoreView.getWidth() / 2, main.scoreView.getHeight() / 2); // scoring on
		await(() -> TouchMainActivity.currentDevice.volume == 1);
		tap(main.nextView, main.nextView.getWidth() / 2, main.nextView.getHeight() / 2);
		await(() -> find(main.findViewById(android.R.id.content), ScoreKaraokeView.class) != null);
		ScoreKaraokeView score = find(main.findViewById(android.R.id.content), ScoreKaraokeView.class);
		String sung = String.valueOf(machine.getLastScore());
		await(() -> sung.equals(field(score, "scoreText")));
		assertEquals(machine.getLastScore(), app.getSharedPreferences("ScoreValue", 0).getInt("score-0", 0));
	}
}
