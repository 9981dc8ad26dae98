package vn.com.telremex.ColorLyric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystem;

import vn.com.telremex.Lyric.LyricParser;
import vn.com.telremex.application.MyApplication;

// The screen reads System.currentTimeMillis: instrumenting its package puts that on Robolectric's clock, which
// stays still while frames are paused, so the sweep depends only on the machine times given (and this sandbox
// shares no static state with other tests).
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vn.com.telremex.ColorLyric")
public class KaraokeSweepTest {

	private static int sweepAt(VideoPlayerActivity screen, String machineTime) {
		new SyncTimeCallback(new SyncTimeRunnable(new LyricPollTask(screen)), ShadowSystem.currentTimeMillis()).onCode(machineTime);
		screen.syncRunnable.run();
		shadowOf(Looper.getMainLooper()).idle();
		screen.updateRunnable.run();
		shadowOf(Looper.getMainLooper()).idle();
		return screen.leftLineHighlight.getLayoutParams().width;
	}

	@Test
	public void sweepFollowsTheMachineClock() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VideoPlayerActivity screen = new VideoPlayerActivity();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
		ShadowChoreographer.setPaused(true);
		MyApplication.deviceType = 1;
		screen.songId = 5;
		new PlayListListener(screen).onLyricLoaded(LyricParser.parse(new StringReader(LyricParserTest.LYRIC)));

		int early = sweepAt(screen, "2100");
		int later = sweepAt(screen, "2800");
		screen.stopPlayback();
		assertTrue("sweep started: " + early, early > 0);
		assertTrue("sweep advanced: " + early + " -> " + later, later > early);
	}
}
