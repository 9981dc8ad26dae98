package vn.com.telremex.Touch.touchcontrol;

import static vn.com.telremex.Touch.touchcontrol.StartApp.await;
import static vn.com.telremex.Touch.touchcontrol.StartApp.field;
import static vn.com.telremex.Touch.touchcontrol.StartApp.tap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import machine.Machine;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.application.MyApplication;

/** Jobs that only some machine models offer, from the splash, against the stand-in machine logged in as that model. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ModelJobsTest {
	private Machine machine;
	private MyApplication app;
	private TouchMainActivity main;

	@Before
	public void setUp() throws Exception {
		machine = StartApp.startMachine();
		app = StartApp.preparePhone(machine, true);
	}

	@After
	public void tearDown() {
		app.disconnect();
		machine.stop();
	}

	private void connected() throws Exception {
		main = Robolectric.buildActivity(TouchMainActivity.class, StartApp.launch(app)).setup().get();
		await(() -> TouchMainActivity.currentDevice != null);
	}

	private static void draw(View v) {
		// Robolectric draws no frame: the view takes its touch box and enabled state from its onDraw.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Model 6 (type 16): the khiêu vũ button shows; tapped and confirmed, the machine starts dance mode and the screen follows. */
	@Test
	public void khieuVuButtonShowsAndStartsDanceModeAtTheMachine() throws Exception {
		machine.setMode(16);
		connected();
		await(() -> main.khieuVuView.isShown() && main.khieuVuView.getWidth() > 0);
		draw(main.khieuVuView);
		tap(main.khieuVuView, main.khieuVuView.getWidth() / 2, main.khieuVuView.getHeight() / 2);
		TouchDanceLinkView panel = main.danceLinkView;
		await(() -> panel.isShown() && panel.getWidth() > 0);
		tap(panel, panel.getWidth() / 4, panel.getHeight() * 2 / 3);
		await(() -> machine.isDanceMode());
		await(() -> panel.getLayout() == TouchDanceLinkView.LAYOUT_DANCE
				&& main.getSupportFragmentManager().findFragmentByTag("DANCE") != null);
	}

	/** Model 6: the machine reports its sound switch, so the settings' sound switch goes to it (command 38). */
	@Test
	public void soundSwitchSendsCommand38() throws Exception {
		connected();
		main.showSettings();
		ClickHandler settings = (ClickHandler) field(main, "settingsManager");
		((CheckBox) settings.popupView.getChildAt(1)).performClick();
		await(() -> machine.getSoundSwitch() == 2);
	}
}
