/*
 * Robolectric test that drives TouchMyDrawerLayout with synthetic touches: a left drawer 200 px
 * wide is dragged open from the edge, closed by a tap on the content, then locked closed and
 * dragged again. touch sends one event and lets a frame pass; settle pumps computeScroll and the
 * main looper until the slide ends.
 */
package vn.com.telremex.Touch.CustomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchMyDrawerLayoutTest {

	private TouchMyDrawerLayout layout;
	private View drawer;
	/**
	 * The callbacks in the order they arrive, so each step can check the order as well as the
	 * count.
	 */
	private final List<String> events = new ArrayList<String>();

	private void touch(int action, float x) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
		layout.dispatchTouchEvent(event);
		event.recycle();
		// This moves the clock about one frame, so the next event has a later time.
		SystemClock.sleep(16);
	}

	private void settle() {
		// 100 rounds of 16 ms give the settle about 1.6 s of clock time.
		for (int i = 0; i < 100; i++) {
			SystemClock.sleep(16);
			layout.computeScroll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		layout = new TouchMyDrawerLayout(context);
		layout.addView(new View(context), new DrawerLayoutParams());
		// The width is 200 and the height is -1, which is MATCH_PARENT; a closed drawer sits at
		// left -200.
		DrawerLayoutParams lp = new DrawerLayoutParams(new android.view.ViewGroup.MarginLayoutParams(200, -1));
		lp.gravity = Gravity.LEFT;
		drawer = new View(context);
		layout.addView(drawer, lp);
		layout.setDrawerListener(new PanelCallback() {
			@Override
			public void onAttach(View view) {
				events.add("open");
			}

			@Override
			public void onDetach(View view) {
				events.add("close");
			}

			@Override
			public void onExpand() {
				events.add("expand");
			}

			@Override
			public void onPageChange(int state) {
			}
		});
		// Attached to a window, as on the main screen: the drag helper posts its idle state.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dragFromEdgeOpensAndTapOnContentCloses() {
		setUp();
		// Dragged out past half its width, the drawer settles open.
		touch(MotionEvent.ACTION_DOWN, 2);
		for (int x = 20; x <= 140; x += 20) {
			touch(MotionEvent.ACTION_MOVE, x);
		}
		// After this pause, a move at the same x makes the release speed near zero, so position
		// decides: 140 of 200 px is past half.
		SystemClock.sleep(200);
		touch(MotionEvent.ACTION_MOVE, 140);
		touch(MotionEvent.ACTION_UP, 140);
		settle();
		assertTrue(layout.isDrawerOpen(drawer));
		assertEquals(0, drawer.getLeft());
		assertEquals("[expand, open]", events.toString());

		// A tap on the content closes it.
		touch(MotionEvent.ACTION_DOWN, 280);
		touch(MotionEvent.ACTION_UP, 280);
		settle();
		assertFalse(layout.isDrawerOpen(drawer));
		assertEquals(-200, drawer.getLeft());
		assertEquals("[expand, open, close]", events.toString());

		// A drawer locked closed does not follow a drag.
		layout.setDrawerLockMode(TouchMyDrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer);
		touch(MotionEvent.ACTION_DOWN, 2);
		for (int x = 20; x <= 140; x += 20) {
			touch(MotionEvent.ACTION_MOVE, x);
		}
		touch(MotionEvent.ACTION_UP, 140);
		settle();
		assertFalse(layout.isDrawerOpen(drawer));
	}
}
