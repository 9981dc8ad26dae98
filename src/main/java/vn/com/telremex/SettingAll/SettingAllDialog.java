/*
 * Builds a full-screen settings overlay inside an existing Window, with a popup on/off switch and
 * five sleep-timer buttons, and fades it in and out. show() inflates the layout, fills each view
 * from MyApplication and SettingsHelper, adds it to the window and starts the fade-in. The
 * listener classes in this package read and write the package-private fields to handle back
 * presses, popup toggles and the end of each animation. Timer choices arrive through onValue,
 * which reselects the buttons, saves the value and redraws the summary line. Closing runs in
 * order: back press, fade-out, view removal, then SettingAllCallback.onDismissed.
 */
package vn.com.telremex.SettingAll;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SetttingApp.ItemTimerView;
import vn.com.telremex.SetttingApp.PositionListener;
import vn.com.telremex.SetttingApp.ValueListener;
import vn.com.telremex.SleepDevice.SleepItem;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.zktv.main.KTVMainActivity;
import vn.com.telremex.application.MyApplication;

public final class SettingAllDialog implements PositionListener, ValueListener {
	private LinearLayout centerLayout;
	private TextView timerLineView;
	/*
	 * Animation
	 */
	private Animation fadeInAnimation;
	/**
	 * Package-private so BackPressListener can start it; it is only loaded in show(), so it is
	 * null before the first show().
	 */
	Animation fadeOutAnimation;
	/*
	 * Layout params
	 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	/*
	 * General
	 */
	private String DIALOG_TAG = "DialogSettingAll";
	private LayoutInflater inflater;
	Context context;
	/**
	 * Read by the listener classes as well; a null window makes show() return at once and stops
	 * both the back handler and the fade-out listener from acting.
	 */
	Window window;
	/*
	 * Layout
	 */
	private LinearLayout screenLayout;
	/**
	 * Row that is visible only while popup is enabled; both show() and PopupSettingListener set
	 * its visibility.
	 */
	LinearLayout switchLayout;
	/*
	 * View
	 */
	private TopSettingView topView;
	private View bottomView = null;
	private MyTextSettingView textSetting4;
	private PopSettingView popView;
	TextView popText;
	private MyTextSettingView textSetting1;
	private ItemTimerView timerButton1, timerButton2, timerButton3,
			timerButton4, timerButton5;
	/*
	 * Callback
	 */
	public SettingAllCallback callback;
	/*
	 * Root view and state
	 */
	View dialogView = null;
	/**
	 * Set true by FadeInListener when the fade-in ends and not set back to false in this class;
	 * BackPressListener ignores back presses while it is false.
	 */
	boolean animationDone = false;
	/**
	 * Only one of these two is set, by whichever constructor ran; the other stays null.
	 */
	private TouchMainActivity touchActivity;
	private KTVMainActivity ktvActivity;

	/**
	 * Returns the KTV activity when deviceType is 4 and the touch activity otherwise, so
	 * deviceType must match the constructor that was used or this returns null.
	 */
	private FragmentActivity getHostActivity() {
		return MyApplication.deviceType == 4 ? ktvActivity : touchActivity;
	}

	public SettingAllDialog(Context context, Window window,
			TouchMainActivity activity) {
		// Both constructors set the same params: match-parent in both directions, the dim-behind
		// flag cleared and a translucent pixel format.
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.TRANSLUCENT;

		this.touchActivity = activity;
		this.context = context;
		this.window = window;
	}

	public SettingAllDialog(Context context, Window window,
			KTVMainActivity activity) {
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		this.ktvActivity = activity;
		this.context = context;
		this.window = window;
	}

	/**
	 * Builds the summary text for a sleep value. 0 gets settingall_3b. 60 and 120 are shown in
	 * hours with text_change_sleep_1, using integer division: 120 gives settingall_3c + " 2" +
	 * that suffix. Every other value, listed or not, is shown as-is with text_change_sleep_0, so
	 * 30 gives settingall_3c + " 30" + that suffix and 45 gives the same with 45.
	 */
	private void updateTimerLine(int value) {
		String text = "";
		switch (value) {
		case 0:
			text = context.getString(R.string.settingall_3b);
			break;
		case 60:
			text = context.getString(R.string.settingall_3c)
					+ " "
					+ ((int) value / 60)
					+ context.getString(R.string.text_change_sleep_1);
			break;
		case 120:
			text = context.getString(R.string.settingall_3c)
					+ " "
					+ ((int) value / 60)
					+ context.getString(R.string.text_change_sleep_1);
			break;
		case 10:
			text = context.getString(R.string.settingall_3c) + " " + value
					+ context.getString(R.string.text_change_sleep_0);
			break;
		case 30:
			text = context.getString(R.string.settingall_3c) + " " + value
					+ context.getString(R.string.text_change_sleep_0);
			break;
		default:
			text = context.getString(R.string.settingall_3c) + " " + value
					+ context.getString(R.string.text_change_sleep_0);
			break;
		}
		timerLineView.setText(text);
	}

	public final void show() {
		// dialogView works as the is-showing flag. It stays non-null from inflation until
		// FadeOutListener removes the view, so a second show() while visible does nothing, and a
		// show() after dismissal rebuilds everything.
		if (window == null || dialogView != null) {
			return;
		}
		if (dialogView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialogView = inflater.inflate(R.layout.dialog_settingall, null);

			screenLayout = (LinearLayout) dialogView
					.findViewById(R.id.layoutScreen);
			switchLayout = (LinearLayout) dialogView
					.findViewById(R.id.layouSwitch);
			screenLayout.setBackgroundResource(R.drawable.mainbg);
			/*
			 * topView
			 */
			topView = (TopSettingView) dialogView
					.findViewById(R.id.TopSettingView);

			// The name stays empty when neither a current device nor a current song is set.
			// Otherwise the host application's device info name is used if present; when that info
			// is null, setNameDevice is not called at all.
			if (TouchMainActivity.currentDevice == null
					&& KTVMainActivity.currentSong == null) {
				topView.setNameDevice("");
			} else if (((MyApplication) this.getHostActivity().getApplication()).getDeviceInfo() != null)
				topView.setNameDevice(((MyApplication) getHostActivity()
						.getApplication()).getDeviceInfo().name);

			// Back presses go through BackPressListener, which starts the fade-out only after the
			// fade-in has finished.
			topView.setOnBackListener(new BackPressListener(this));
			/*
			 * bottomView
			 */
			bottomView = dialogView.findViewById(R.id.viewBottomScreen);

			/*
			 * Center
			 */
			centerLayout = (LinearLayout) dialogView
					.findViewById(R.id.layoutCenter);
			/*
			 * 4
			 */
			textSetting4 = (MyTextSettingView) dialogView
					.findViewById(R.id.myTextSettingView4);
			textSetting4.setTitleView(context
					.getString(R.string.settingall_2));
			/*
			 * 2a - Pop up
			 */
			popView = (PopSettingView) dialogView
					.findViewById(R.id.popSettingView);
			popView.setTitleView(context.getString(R.string.settingall_2a));
			popView.setOnPopSettingListener(new PopupSettingListener(this));
			// popText
			popText = (TextView) dialogView.findViewById(R.id.text_pop_1);
			// The starting switch state comes from the saved setting, not from
			// MyApplication.popupEnabled; the label and row are set the same way
			// PopupSettingListener sets them on a toggle.
			vn.com.telremex.settings.SettingsHelper.init(context);
			boolean isPopupOn = vn.com.telremex.settings.SettingsHelper.isPopupEnabled();
			if (isPopupOn) {
				popText.setText(context.getString(R.string.settingall_2b));
				switchLayout.setVisibility(View.VISIBLE);
			} else {
				popText.setText(context.getString(R.string.settingall_2c));
				switchLayout.setVisibility(View.GONE);
			}
			popView.setOnPopup(isPopupOn);
			/*
			 * Timer sleep setting
			 */
			textSetting1 = (MyTextSettingView) dialogView
					.findViewById(R.id.myTextSettingView1);
			textSetting1.setTitleView(context.getString(R.string.settingall_3));
			timerButton1 = (ItemTimerView) dialogView
					.findViewById(R.id.button_timer_1);
			timerButton2 = (ItemTimerView) dialogView
					.findViewById(R.id.button_timer_2);
			timerButton3 = (ItemTimerView) dialogView
					.findViewById(R.id.button_timer_3);
			timerButton4 = (ItemTimerView) dialogView
					.findViewById(R.id.button_timer_4);
			timerButton5 = (ItemTimerView) dialogView
					.findViewById(R.id.button_timer_5);
			// The dialog itself receives each button's position and value events, but only onValue
			// acts on them.
			timerButton1.setOnItemTimerListener(this);
			timerButton2.setOnItemTimerListener(this);
			timerButton3.setOnItemTimerListener(this);
			timerButton4.setOnItemTimerListener(this);
			timerButton5.setOnItemTimerListener(this);
			{
				String str1 = context.getString(R.string.text_change_sleep_0);
				String str2 = context.getString(R.string.text_change_sleep_1);

				// Each SleepItem pairs a sleep value with its label and starts selected only when
				// it equals MyApplication.sleepTime. A stored value other than 0, 10, 30, 60 or
				// 120 leaves every button unselected, while updateTimerLine still shows it.
				SleepItem item1 = new SleepItem(0, context
						.getString(R.string.settingall_3z),
						(MyApplication.sleepTime == 0));
				SleepItem item2 = new SleepItem(10, context
						.getString(R.string.settingall_3a)
						+ " 10" + str1, (MyApplication.sleepTime == 10));
				SleepItem item3 = new SleepItem(30, context
						.getString(R.string.settingall_3a)
						+ " 30" + str1, (MyApplication.sleepTime == 30));
				SleepItem item4 = new SleepItem(60, context
						.getString(R.string.settingall_3a)
						+ " 1" + str2, (MyApplication.sleepTime == 60));
				SleepItem item5 = new SleepItem(120, context
						.getString(R.string.settingall_3a)
						+ " 2" + str2, (MyApplication.sleepTime == 120));

				timerButton1.setData(item1);
				timerButton2.setData(item2);
				timerButton3.setData(item3);
				timerButton4.setData(item4);
				timerButton5.setData(item5);
			}
			timerLineView = (TextView) dialogView
					.findViewById(R.id.text_timer_line_1);
			updateTimerLine((int) MyApplication.sleepTime);
			// Added to the window's content with the full-screen params; FadeOutListener later
			// detaches it through whatever parent this call gives it.
			window.addContentView(dialogView, layoutParams);
			fadeInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.fade_in);
			fadeOutAnimation = AnimationUtils.loadAnimation(context,
					R.anim.fade_out);
			// These listeners tie the end of each animation to dialog state: the fade-in end
			// enables back presses, and the fade-out end removes the view and reports onDismissed.
			fadeInAnimation.setAnimationListener(new FadeInListener(this));
			fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
			dialogView.startAnimation(fadeInAnimation);
		}
	}

	/**
	 * Position events from the timer buttons are ignored; selection is handled entirely in
	 * onValue.
	 */
	@Override
	public final void onPosition(int position) {
	}

	/**
	 * Handles a timer choice. Each of the five buttons is marked selected exactly when its type
	 * equals value. Because show() gives them the distinct types 0, 10, 30, 60 and 120, at most
	 * one ends up selected; for example, 30 selects only the third. The value then becomes
	 * MyApplication.sleepTime, is saved through SettingsHelper, and the summary line is redrawn.
	 */
	@Override
	public final void onValue(int value) {
		SleepItem d1 = timerButton1.getSleep();
		SleepItem d2 = timerButton2.getSleep();
		SleepItem d3 = timerButton3.getSleep();
		SleepItem d4 = timerButton4.getSleep();
		SleepItem d5 = timerButton5.getSleep();

		d1.selected = d1.type == value;
		d2.selected = d2.type == value;
		d3.selected = d3.type == value;
		d4.selected = d4.type == value;
		d5.selected = d5.type == value;

		timerButton1.setData(d1);
		timerButton2.setData(d2);
		timerButton3.setData(d3);
		timerButton4.setData(d4);
		timerButton5.setData(d5);

		MyApplication.sleepTime = value;
		vn.com.telremex.settings.SettingsHelper.init(context);
		vn.com.telremex.settings.SettingsHelper
				.saveSleepTime(MyApplication.sleepTime);
		updateTimerLine(value);
	}
}
