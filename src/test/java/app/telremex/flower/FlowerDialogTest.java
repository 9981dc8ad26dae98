package app.telremex.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import machine.Machine;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class FlowerDialogTest {

	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The main screen's flower button opens the dialog; its share and roll buttons reach the machine. */
	@Test
	public void shareAndRollFromTheDialogReachTheMachine() throws Exception {
		File songs = Files.createTempDirectory("songs").toFile();
		Files.write(new File(songs, "vong_xoay.txt").toPath(), "A\nB\nC\n".getBytes("UTF-8"));
		Machine machine = new Machine(songs);
		machine.setUdpPort(0);
		machine.setPassword("1234");
		machine.start();
		TouchMainActivity activity = Robolectric.buildActivity(TouchMainActivity.class).setup().get();
		MyApplication app = (MyApplication) activity.getApplication();
		try {
			app.connect("127.0.0.1", "1234");
			app.addSong(101, 0, 0);
			await(() -> TouchMainActivity.currentDevice != null && TouchMainActivity.currentDevice.count == 101);
			activity.findViewById(R.id.viewFlower).performClick();
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			View dialog = content.getChildAt(content.getChildCount() - 1);
			dialog.findViewById(R.id.button).performClick();
			dialog.findViewById(R.id.button1).performClick();
			await(() -> machine.getLuckyIndex() >= 0 && TouchMainActivity.currentDevice.progress == machine.getLuckyIndex() + 1);
			assertEquals("STARBOX", machine.getFlowerName());
		} finally {
			app.disconnect();
			machine.stop();
		}
	}
}
