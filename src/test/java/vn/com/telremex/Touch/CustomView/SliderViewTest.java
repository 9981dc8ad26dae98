/*
 * Checks that SliderView snaps a touch to the nearest key step and reports the value through
 * ControlValueListener only when the finger lifts, and only when the value changed.
 */
package vn.com.telremex.Touch.CustomView;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SliderViewTest {

	private static void touch(SliderView slider, int action, float x) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
		slider.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragSetsNearestStepAndReportsItOnLift() {
		SliderView slider = new SliderView(RuntimeEnvironment.getApplication());
		// 260 x 20: the track runs from x 10 to 250, 20 px per key step from -6 to 6.
		slider.layout(0, 0, 260, 20);
		final int[] reported = {-1, 99};
		slider.setOnSliderListener(new ControlValueListener() {
			@Override
			public void onValueChanged(int type, int value) {
				reported[0] = type;
				reported[1] = value;
			}
		});
		// The first argument, 2, comes back as the type reported on lift.
		slider.setup(2, 1, 0);

		touch(slider, MotionEvent.ACTION_DOWN, 131);
		// x 0 lies left of the track, so the value clamps to -6. A move reports nothing.
		touch(slider, MotionEvent.ACTION_MOVE, 0);
		assertEquals(-6, slider.getMainVolumn());
		assertEquals(99, reported[1]);
		// (189 - 10) / 20 = 8.95, so the nearest step is the ninth above -6, which is 3.
		touch(slider, MotionEvent.ACTION_UP, 189);
		assertEquals(3, slider.getMainVolumn());
		assertEquals(2, reported[0]);
		assertEquals(3, reported[1]);

		// Lifting on the value it started from reports nothing.
		reported[1] = 99;
		touch(slider, MotionEvent.ACTION_DOWN, 180);
		// The slider already holds 3, and 191 is nearest x 190 (10 + 9 × 20), where 3 sits, so the
		// lift changes nothing and reports nothing.
		touch(slider, MotionEvent.ACTION_UP, 191);
		assertEquals(99, reported[1]);
	}
}
