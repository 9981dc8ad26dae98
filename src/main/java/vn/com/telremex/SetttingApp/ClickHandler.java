/*
 * Builds the app settings panel in code and lays it over the host window: a header with the device
 * name and a back button, a scrolling list of switch rows each with a status line under it, a clip
 * row, and action buttons. refresh() copies the MyApplication flags and the stored real-keyboard
 * preference into the switches without firing their listeners. save() writes the flags back to the
 * preferences. Taps go to small handler objects built in show(), or straight to the
 * SettingCallback listener. A second show() while panelView is set does nothing, and closePanel()
 * acts only while animationDone is true.
 */
package vn.com.telremex.SetttingApp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.SettingAll.BackCallback;
import vn.com.telremex.SettingAll.PopSettingView;
import vn.com.telremex.SettingAll.PopupSettingCallback;
import vn.com.telremex.SettingAll.TopSettingView;
import vn.com.telremex.Touch.CustomView.DeleteListener;
import vn.com.telremex.Touch.CustomView.XoaVideoView;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.zktv.main.KTVMainActivity;

/**
 * The app settings panel: one switch row per app setting (each row's listener saves the value and
 * mirrors it in MyApplication), the video clip rows, and the details / update / restore entries.
 * It is added to the host window with a fade and removed again by closePanel().
 */
public final class ClickHandler {
	/**
	 * Passed to addContentView in show(), where its MATCH_PARENT width and height make the panel
	 * cover the whole content area.
	 */
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private Window window;
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * Bound to the main looper, so the two download callbacks can be called from another thread
	 * and still change the update button.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Button updateButton;
	private PopSettingView admOnlineView, advSongView, popSettingView, realKeyboardView, touchSettingView, admYouTubeView;
	Context context;
	TouchMainActivity touchActivity;
	KTVMainActivity ktvActivity;
	/**
	 * closePanel() clears this before it starts the fade-out, so a second call does nothing until
	 * the flag is set again.
	 */
	boolean animationDone = false;
	View panelView;
	Window container;
	XoaVideoView selectedVideoView;
	/**
	 * Count of clip files from the last refreshVideoList(), as a decimal string. It stays empty
	 * until the first scan.
	 */
	String label = "";
	TextView admOnlineText, advSongText, popSettingText, realKeyboardText, soundSettingText, touchSettingText, admYouTubeText;
	// The sound row's text and switch, which SettingsRefreshRunnable updates
	public TextView textView;
	public PopSettingView popupView;
	/**
	 * Holds the popup row, which refresh() hides whenever the touch setting is off.
	 */
	View touchSettingLayout;
	/**
	 * May be null; the screen-mode button checks for that before reporting.
	 */
	public SettingCallback listener;

	public ClickHandler(Context context, Window window, TouchMainActivity activity) {
		this(context, window);
		this.touchActivity = activity;
	}

	public ClickHandler(Context context, Window window, KTVMainActivity activity) {
		this(context, window);
		this.ktvActivity = activity;
	}

	/**
	 * Both public constructors run this first, then set exactly one of touchActivity and
	 * ktvActivity. show() and the screen-mode button test which one is non-null.
	 */
	private ClickHandler(Context context, Window window) {
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Clears the dim-behind flag so the host content is not darkened.
		layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		this.context = context;
		this.window = window;
	}

	/**
	 * Gives false both when the connectivity service is missing and when there is no active
	 * network, so callers treat the two cases alike.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Each switch row is followed by its own status TextView, which refresh() fills with the on or
	 * off text. The TextView is returned so the caller can keep it for those updates.
	 */
	private TextView addRow(LinearLayout box, PopSettingView row, String title, PopupSettingCallback callback) {
		row.setTitleView(title);
		row.setOnPopSettingListener(callback);
		// Each row is full width with a fixed height of 96 pixels.
		box.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
		TextView text = new TextView(context);
		text.setTextColor(context.getResources().getColor(R.color.thong_bao_1));
		box.addView(text);
		return text;
	}

	private Button addButton(LinearLayout box, String title, View.OnClickListener click) {
		Button button = new Button(context);
		button.setText(title);
		button.setOnClickListener(click);
		box.addView(button);
		return button;
	}

	public final void show() {
		// Keeps a second panel from being built while one is attached.
		if (window == null || panelView != null) {
			return;
		}
		container = window;
		// Loads the preferences before refresh() reads the real-keyboard flag from them.
		SettingsHelper.init(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.mainbg);
		// A clickable root takes taps on empty panel space, so they do not reach the views
		// underneath.
		root.setClickable(true);
		root.setOnClickListener(new ItemClickListener(this));
		TopSettingView top = new TopSettingView(context);
		// The device name is set only when the application has device info. Otherwise the header
		// keeps its default text.
		if (((MyApplication) context.getApplicationContext()).getDeviceInfo() != null) {
			top.setNameDevice(((MyApplication) context.getApplicationContext()).getDeviceInfo().name);
		}
		final ActionListener dismisser = new PanelDismisser(this);
		top.setOnBackListener(new BackCallback() {
			@Override
			public void onBack() {
				dismisser.onAction();
			}
		});
		root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 112));
		ScrollView scroll = new ScrollView(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(16, 8, 16, 8);
		scroll.addView(box);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		touchSettingView = new PopSettingView(context);
		touchSettingText = addRow(box, touchSettingView, context.getString(R.string.settingall_2), new TouchToggle(this));
		// The popup row sits in its own sub-layout so that refresh() can hide that row and its
		// text together.
		LinearLayout touchLayout = new LinearLayout(context);
		touchLayout.setOrientation(LinearLayout.VERTICAL);
		touchSettingLayout = touchLayout;
		box.addView(touchLayout);
		popSettingView = new PopSettingView(context);
		final PopupToggleListener popToggle = new PopupSettingToggle(this);
		popSettingText = addRow(touchLayout, popSettingView, context.getString(R.string.settingall_2a), new PopupSettingCallback() {
			@Override
			public void onSwitchChanged(boolean isPopup) {
				popToggle.onToggle(isPopup);
			}
		});
		admYouTubeView = new PopSettingView(context);
		admYouTubeText = addRow(box, admYouTubeView, "YouTube", new YouTubeToggle(this));
		admOnlineView = new PopSettingView(context);
		admOnlineText = addRow(box, admOnlineView, "Online", new AdminOnlineToggle(this));
		realKeyboardView = new PopSettingView(context);
		// The real-keyboard row exists only on the touch screen. On KTV, realKeyboardText stays
		// null, and refresh() checks for that.
		if (touchActivity != null) {
			realKeyboardText = addRow(box, realKeyboardView, context.getString(R.string.settingall_6a), new SecondaryToggle(this));
		}
		popupView = new PopSettingView(context);
		soundSettingText = addRow(box, popupView, context.getString(R.string.settingall_7a), new SoundToggle(this));
		textView = soundSettingText;
		advSongView = new PopSettingView(context);
		advSongText = addRow(box, advSongView, context.getString(R.string.settingall_8a), new AdvSongToggle(this));

		// Clicks on the clip row go to DeleteConfirmHandler. refreshVideoList() enables the row
		// only when clips exist.
		selectedVideoView = new XoaVideoView(context);
		final DeleteListener deleteListener = new DeleteConfirmHandler(this);
		selectedVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteListener.onDelete();
			}
		});
		box.addView(selectedVideoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
		final vn.com.telremex.Touch.CustomView.SimpleCallback videoUpdate = new PanelClickHandler(this);
		addButton(box, context.getString(R.string.type_updatesong), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoUpdate.onAction();
			}
		});
		// The other screen: Touch (device type 0) or KTV (4).
		addButton(box, context.getString(R.string.switchscreen_1a), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onScreenModeSelected(touchActivity != null ? 4 : 0);
				}
			}
		});
		final ItemSelectionListener entries = new PanelCallbackForwarder(this);
		addButton(box, context.getString(R.string.settingall_3), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entries.onSelect();
			}
		});
		updateButton = addButton(box, context.getString(R.string.update_firmware_3), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entries.onRelease();
			}
		});
		// Hidden at first. onDownloadFinished() makes it visible and onDownloadFailed() hides it
		// again.
		updateButton.setVisibility(View.GONE);
		addButton(box, context.getString(R.string.khoiphuc_1), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entries.onCancel();
			}
		});
		// panelView must be set before refresh(), which returns early while it is null.
		panelView = root;
		refresh();
		refreshVideoList();
		// The panel is attached before the fade-in starts, so the animation runs on a view that is
		// already in the window.
		window.addContentView(panelView, layoutParams);
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		showAnimation.setAnimationListener(new AnimationFlagSetter(this));
		hideAnimation.setAnimationListener(new AnimationRemover(this));
		panelView.startAnimation(showAnimation);
		// The update check starts only after the panel is attached and its fade-in has begun.
		new UpdateCheckTask(this).execute();
	}

	/**
	 * Shows every switch and its text as MyApplication holds it now.
	 */
	public final void refresh() {
		if (panelView == null) {
			return;
		}
		setRow(touchSettingView, touchSettingText, MyApplication.touchSetting, R.string.settingall_2b, R.string.settingall_2c);
		// For example, touchSetting false hides the popup row together with its status text.
		touchSettingLayout.setVisibility(MyApplication.touchSetting ? View.VISIBLE : View.GONE);
		setRow(popSettingView, popSettingText, MyApplication.popSetting, R.string.setting_pop_2, R.string.setting_pop_3);
		setRow(admYouTubeView, admYouTubeText, MyApplication.admYouTube, R.string.settingall_4b, R.string.settingall_4c);
		setRow(admOnlineView, admOnlineText, MyApplication.admOnline, R.string.settingall_5b, R.string.settingall_5c);
		if (realKeyboardText != null) {
			// This value is read from the preferences, not from MyApplication, and counts as off
			// when it has never been stored.
			boolean real = SettingsHelper.prefs.getBoolean("realKeyboard", false);
			setRow(realKeyboardView, realKeyboardText, real, R.string.settingall_6b, R.string.settingall_6c);
		}
		setRow(popupView, soundSettingText, MyApplication.soundSetting, R.string.settingall_7b, R.string.settingall_7c);
		setRow(advSongView, advSongText, MyApplication.advSong, R.string.settingall_8b, R.string.settingall_8c);
	}

	private void setRow(PopSettingView view, TextView text, boolean on, int onText, int offText) {
		// setOnPopup mutes the row's listener, so a refresh never saves or reports a change.
		view.setOnPopup(on);
		text.setText(context.getString(on ? onText : offText));
	}

	/**
	 * The clip row shows whether clips are stored in /TELREMEX/VIDEO; only then can they be deleted.
	 */
	public final void refreshVideoList() {
		if (selectedVideoView == null) {
			return;
		}
		// listFiles() gives null when the folder is missing or cannot be read, and the loop
		// condition then counts zero files.
		File[] files = new File(Environment.getExternalStorageDirectory(), "TELREMEX/VIDEO").listFiles();
		int count = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			// Case is ignored, so CLIP.MP4 and clip.avi both count while clip.mkv does not.
			String name = files[i].getName().toLowerCase();
			if (name.endsWith(".mp4") || name.endsWith(".avi")) {
				count++;
			}
		}
		label = String.valueOf(count);
		// For example, two .mp4 files give the label "2" and an enabled row, while no clips
		// disable the row.
		selectedVideoView.setConnect(count > 0);
		selectedVideoView.setEnabled(count > 0);
	}

	/**
	 * The device went away: the switches show the stored values again.
	 */
	public final void reset() {
		refresh();
		refreshVideoList();
	}

	/**
	 * Keeps the switch values in the preferences.
	 */
	public final void save() {
		// Makes sure SettingsHelper.preferences is loaded before anything is written to it.
		SettingsHelper.init(context);
		// Four flags are written in a single commit(). The sound and touch settings are stored
		// through their own SettingsHelper methods.
		SettingsHelper.preferences.edit().putBoolean("admOnline", MyApplication.admOnline)
				.putBoolean("advSong", MyApplication.advSong).putBoolean("popSetting", MyApplication.popSetting)
				.putBoolean("admYouTube", MyApplication.admYouTube).commit();
		SettingsHelper.saveSoundSetting(MyApplication.soundSetting);
		SettingsHelper.saveTouchSetting(MyApplication.touchSetting);
	}

	/**
	 * Fades the panel out; AnimationRemover removes it and tells the listener. Ignored until the
	 * fade-in has ended.
	 */
	public final void closePanel() {
		if (animationDone && panelView != null) {
			// Cleared first so that repeated calls during the fade-out start it only once.
			animationDone = false;
			panelView.startAnimation(hideAnimation);
		}
	}

	// check_update.xml was fetched: the update entry is offered.
	final void onDownloadFinished() {
		// Posted to the main thread, because views may only be changed there.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The button is null until show() builds it.
				if (updateButton != null) {
					updateButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	final void onDownloadFailed() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (updateButton != null) {
					updateButton.setVisibility(View.GONE);
				}
			}
		});
	}
}
