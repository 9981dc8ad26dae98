package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.LyricLoader;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.GroupSearch;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.SliderMuteView;
import vn.com.telremex.Touch.CustomView.SliderView;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchChangePerfectView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchDefaultControlView;
import vn.com.telremex.Touch.CustomView.TouchDeleteSearchView;
import vn.com.telremex.Touch.CustomView.TouchDownloadView;
import vn.com.telremex.Touch.CustomView.TouchFavouriteTypeView;
import vn.com.telremex.Touch.CustomView.TouchHotSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchKeyView;
import vn.com.telremex.Touch.CustomView.TouchKhieuVuView;
import vn.com.telremex.Touch.CustomView.TouchMelodyView;
import vn.com.telremex.Touch.CustomView.TouchMusicianTypeView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchPopupViewDownloadPercent;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdateToc;
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerLinkView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchToneView;
import vn.com.telremex.Touch.CustomView.TouchViewBack;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.CustomView.ViewFlower;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.Keyboard.TouchKeyBoardFragment;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.listener.FragmentMainListener;
import vn.com.telremex.Touch.listener.ListMainListener;
import vn.com.telremex.Touch.listener.TouchMainListener;
import vn.com.telremex.Touch.navigation.BackListener;
import vn.com.telremex.samba.StreamService;
import vn.com.telremex.selectlist.ColumeListener;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.DeviceFinder;
import vn.com.telremex.Touch.touchcontrol.LoadTask;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

/**
 * This is the main touch screen activity. It is the single listener for its own views, popups,
 * drawer, keyboard and playback callbacks.
 */
public class TouchMainActivity extends FragmentActivity implements LyricTickListener,
		VisibilityListener, RemoteControlCallback, PopupListener,
		DrawerListener, HiWListener, KeyboardListener, TouchMainListener,
		DeviceListener, ListMainListener, FragmentMainListener, ControlListener,
		LanguageCallbacks, BackListener, ColumeListener, PlaybackListener {
	/**
	 * These statics are shared by every instance and outlive any one activity.
	 */
	public static String currentTab = "";
	public static int selectedIndex = 0;
	private TouchSingerLinkView singerLinkView;
	private TouchDownloadView downloadView;
	private Timer updateTimer;
	FragmentManager fragmentManager;
	Context appContext;
	public EditText ipInput;
	public EditText searchInput;
	public EditText passwordInput;
	public InputMethodManager inputMethodManager;
	private LinearLayout belowPopupLayout;
	int headerWord1;
	int headerWord2;
	int headerWord3;
	int headerWord4;
	int localWord1;
	int localWord2;
	int localWord3;
	int localWord4;
	LoadTask loadTask = null;
	VerifyTask pingTask = null;

	Dialog dialog;
	SliderView sliderView;
	SliderMuteView sliderMuteView;

	Dialog popupDialog;
	TouchPopupViewUpdatePic updatePicView;

	Dialog popupDialog2;
	TouchPopupViewUpdateToc updateTocView;

	Dialog popupDialog3;
	boolean downloadPopupShown;
	TouchPopupViewDownloadPercent downloadPercentView;

	TouchTickListener drawerHelper;
	TouchPlayerListener currentFragmentCallback;
	TouchStateListener connectionManager;
	private TouchLoaderListener connectFragment;

	private UpdateListener connectFragment2;
	TouchEventListener karaokeFragment;

	private TouchKeyBoardFragment keyboardFragment;

	private Intent serverIntent = null;

	String logTag = "MainActivity";
	int lastError;

	boolean isResumed = false;
	boolean isBusy = false;
	private boolean isLoading3;
	LyricLoader lyricLoader;
	boolean isLoadingLyric;
	private boolean isReloading;
	boolean busy2;

	private byte[] dataBuffer;
	private int sambaVersion;

	ArrayList<String> fileNames;
	int maxPictureId;
	int savedPictureVersion;

	boolean isCancelled;
	ArrayList<String> filesToDelete;
	boolean isAddingSong;
	int pendingCount;

	private int retryCount3;

	int counterA;
	int counterB;
	long lastTimestamp;
	AddSongDialog addDataManager;

	BroadcastReceiver networkReceiver;

	TouchAnimationView animationView;
	TouchSongTypeView songTypeView;
	TouchSingerTypeView singerTypeView;
	TouchMusicianTypeView musicianTypeView;
	TouchSTypeTypeView sTypeTypeView;
	TouchHotSongTypeView hotSongTypeView;
	TouchFavouriteTypeView favouriteTypeView;
	YouTubeTypeView youTubeTypeView;
	private SoundCloudTypeView soundCloudTypeView;
	TouchRemixTypeView remixTypeView;
	TouchMyGroupView myGroupView;
	TouchSearchView searchView;
	private TouchDeleteSearchView deleteSearchView;
	private GroupSearch groupSearch;
	TouchPauseView pauseView;
	TouchNextView nextView;
	TouchRepeatView repeatView;
	TouchDanceLinkView danceLinkView;
	TouchViewBack viewBack;
	TouchDefaultControlView defaultControlView;
	TouchChangePerfectView changePerfectView;
	private ViewFlower flowerView;
	private LinearLayout mainLayout;
	RelativeLayout mainLayout2;
	LinearLayout leftPanel;
	LinearLayout contentLayout;
	LinearLayout drawerContentLayout;
	LinearLayout loadingLayout;
	LinearLayout clearSearchLayout;
	TouchMyDrawerLayout drawerLayout;
	RelativeLayout rootLayout;
	TouchDanceView danceView;
	TouchKhieuVuView khieuVuView;
	TouchMelodyView melodyView;
	TouchTempoView tempoView;
	TouchKeyView keyView;
	TouchVolumnView volumeView;
	TouchSingerView singerView;
	TouchToneView toneView;
	TouchScoreView scoreView;
	MyVideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// The service is started under the same flag that onDestroy checks to stop it. If the flag
		// changes while the activity lives, the start and stop no longer pair up.
		if (MyApplication.useStreamService) {
			Intent streamIntent = new Intent(TouchMainActivity.this,
					StreamService.class);
			this.startService(streamIntent);
		}
		// isStarted is reset each time the activity is created.
		MyApplication.isStarted = false;

		final SharedPreferences sharedPrefs = getSharedPreferences("EverConnectHDD", Context.MODE_PRIVATE);
		MyApplication.isEverConnect = sharedPrefs.getBoolean("isEverConnect", false);
		MyApplication.isEverConnect2 = sharedPrefs.getBoolean("isEverConnect2", false);
		DeviceFinder deviceFinder = new DeviceFinder(appContext);
		MyApplication.savedDevice = deviceFinder.getSavedDevice();
		// isEverConnect2 only moves from false to true. Once any device is listed it is saved with
		// a synchronous commit, and nothing here sets it back.
		if (MyApplication.isEverConnect2 == false) {
			if (deviceFinder.getDeviceList().size() > 0) {
				sharedPrefs.edit().putBoolean("isEverConnect2", true).commit();
				MyApplication.isEverConnect2 = true;
			}
		}

		// init must run before the theme, display mode and SettingsHelper.preferences are read
		// below.
		SettingsHelper.init(getApplicationContext());
		MyApplication.themeType = SettingsHelper.getThemeType();
		MyApplication.displayMode = SettingsHelper.getDisplayMode();
		MyApplication.isRealKeyboard = SettingsHelper.preferences.getBoolean("realKeyboard", false);

		// The system UI listener is set before the content view and set again in every onResume.
		setupSystemUiListener();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Every findViewById below depends on this layout having been set first.
		setContentView(R.layout.touch_activity_main);

		registerReceiver(networkReceiver, new IntentFilter(
				"android.net.wifi.RSSI_CHANGED"));

		findViewById(R.id.layoutNoDrawer).setOnClickListener(new NoDrawerClickListener(this));
		mainLayout = (LinearLayout) findViewById(R.id.layoutRightPlace);

		rootLayout = (RelativeLayout) findViewById(R.id.layoutColorLyric);
		// The colored-lyric layout starts hidden.
		rootLayout.setVisibility(View.GONE);

		// Popup with the volume slider and the mute button
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.item_popup_slider);
		// A tap outside the slider popup closes it, and that close also triggers
		// SliderDismissListener.
		dialog.setCanceledOnTouchOutside(true);
		// Plain assignment replaces every flag already set on the window rather than adding to
		// them. Not focusable keeps the slider popup from taking input focus or raising the
		// keyboard over the activity.
		dialog.getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		dialog.setOnShowListener(new SliderShowListener(this));
		dialog.setOnDismissListener(new SliderDismissListener(this));
		sliderView = (SliderView) dialog.findViewById(R.id.mySlider);
		sliderMuteView = (SliderMuteView) dialog.findViewById(R.id.myMute);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sliderMuteView.getLayoutParams();
		// The margin scales a -40 px offset designed for a 1980 px wide screen to the real width.
		// Multiplying before dividing keeps integer precision: 1080 px gives 1080 * -40 / 1980 =
		// -21 (truncated toward zero), and 1980 px gives -40.
		params.setMargins(this.getResources().getDisplayMetrics().widthPixels * -40 / 1980, 0, 0, 0);
		sliderMuteView.setLayoutParams(params);
		sliderMuteView.setOnMuteListener(new SliderMuteListener(this));
		sliderView.setOnSliderListener(new SliderChangeListener(this));

		// The update-picture popup is full screen, not focusable and keeps the screen on, like the
		// slider popup.
		if (popupDialog == null) {
			popupDialog = new Dialog(this);
			popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popupDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			popupDialog.setContentView(R.layout.touch_item_popup_update_pic);
			WindowManager.LayoutParams modalParams = popupDialog.getWindow()
					.getAttributes();
			modalParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			modalParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			modalParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			popupDialog.setOnShowListener(new UpdatePicShowListener(this));
			popupDialog.setOnDismissListener(new UpdatePicDismissListener(this));
			updatePicView = (TouchPopupViewUpdatePic) popupDialog
					.findViewById(R.id.myPopupUpdatePic);
			updatePicView
					.setOnPopupUpdatePicListener(new UpdatePicListener(this));

			// The area below the popup content handles its own taps.
			belowPopupLayout = (LinearLayout) popupDialog
					.findViewById(R.id.belowPopupLayout);
			belowPopupLayout.setOnClickListener(new BelowPopupClickListener(this));
		}

		// isBusy takes the result of the first-run setup before the header words are read.
		isBusy = setupFirstRun();
		// Each local word starts equal to the header word saved in settings.
		headerWord1 = SettingsHelper.getHeaderWord(1);
		localWord1 = headerWord1;
		headerWord2 = SettingsHelper.getHeaderWord(2);
		localWord2 = headerWord2;
		headerWord3 = SettingsHelper.getHeaderWord(3);
		localWord3 = headerWord3;
		headerWord4 = SettingsHelper.getHeaderWord(4);
		localWord4 = headerWord4;

		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		new StringBuilder(String.valueOf(width)).append(" : ").append(height).toString();

		String density = "DP " + this.getResources().getDisplayMetrics().density;
		String densityDpi = "DPI " + this.getResources().getDisplayMetrics().densityDpi;
		String xDpi = "XDPI " + this.getResources().getDisplayMetrics().xdpi;
		String yDpi = "YDPI " + this.getResources().getDisplayMetrics().ydpi;

		danceLinkView = (TouchDanceLinkView) findViewById(R.id.DanceLinkView);
		danceLinkView.setLayout(TouchDanceLinkView.NONE);
		danceLinkView.setOnStopShowDanceListener(new StopShowDanceListener(this));

		deleteSearchView = (TouchDeleteSearchView) findViewById(R.id.DeleteSearchView);
		deleteSearchView.setOnDeleteSearchListener(new DeleteSearchListener(this));
		khieuVuView = (TouchKhieuVuView) findViewById(R.id.KhieuVuView);
		khieuVuView.setOnControlKhieuVuListener(new KhieuVuControlListener(this));
		danceView = (TouchDanceView) findViewById(R.id.DanceView);
		danceView.setOnDancetListener(new DanceListener(this));
		defaultControlView = (TouchDefaultControlView) findViewById(R.id.DefaultControlView);
		defaultControlView
				.setOnDefaultListener(new DefaultControlListener(this));
		videoView = (MyVideoView) findViewById(R.id.VideoView);
		videoView.setOnMyVideoViewListener(new VideoViewListener(this));
		changePerfectView = (TouchChangePerfectView) findViewById(R.id.ChangePerfectView);
		changePerfectView
				.setOnChangePerfectListener(new ChangePerfectListener(this));
		fragmentManager = getSupportFragmentManager();

		downloadView = (TouchDownloadView) findViewById(R.id.DownloadView);
		downloadView.setOnClickListener(new DownloadClickListener(this));
		viewBack = (TouchViewBack) findViewById(R.id.ViewBack);
		viewBack.setOnBackListener(new ViewBackListener(this));

		flowerView = (ViewFlower) findViewById(R.id.viewFlower);
		flowerView.setOnClickListener(new FlowerClickListener(this));
		// The flower view is shown only when selectedType is 6 and is hidden for every other type.
		if (MyApplication.selectedType == 6) {
			flowerView.setVisibility(View.VISIBLE);
		} else {
			flowerView.setVisibility(View.GONE);
		}

		drawerLayout = (TouchMyDrawerLayout) findViewById(R.id.drawer_layout);
		mainLayout2 = (RelativeLayout) findViewById(R.id.mainLayout);
		leftPanel = ((LinearLayout) findViewById(R.id.layoutSingerLink));
		loadingLayout = (LinearLayout) findViewById(R.id.layoutConnect);
		contentLayout = (LinearLayout) findViewById(R.id.layoutDownload);
		drawerContentLayout = (LinearLayout) findViewById(R.id.layoutAnimation);
		drawerContentLayout.setVisibility(View.INVISIBLE);

		clearSearchLayout = (LinearLayout) findViewById(R.id.LayoutDeleteSearchView);

		animationView = (TouchAnimationView) findViewById(R.id.AnimationView);
		downloadView = (TouchDownloadView) findViewById(R.id.DownloadView);
		drawerContentLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

		songTypeView = (TouchSongTypeView) findViewById(R.id.imageSong);

		singerTypeView = (TouchSingerTypeView) findViewById(R.id.imageSinger);
		musicianTypeView = (TouchMusicianTypeView) findViewById(R.id.imageMusician);
		sTypeTypeView = (TouchSTypeTypeView) findViewById(R.id.imageType);
		hotSongTypeView = (TouchHotSongTypeView) findViewById(R.id.imageHotSong);
		favouriteTypeView = (TouchFavouriteTypeView) findViewById(R.id.imageFavourite);
		remixTypeView = (TouchRemixTypeView) findViewById(R.id.imageRmix);
		youTubeTypeView = (YouTubeTypeView) findViewById(R.id.imageYouTube);
		soundCloudTypeView = (SoundCloudTypeView) findViewById(R.id.imageSoundCloud);

		searchView = (TouchSearchView) findViewById(R.id.searchView);
		searchView.setViewBack(viewBack);

		myGroupView = (TouchMyGroupView) findViewById(R.id.myGroupView);

		singerLinkView = (TouchSingerLinkView) findViewById(R.id.SingerLinkView);
		groupSearch = (GroupSearch) findViewById(R.id.groupSearch);

		passwordInput = (EditText) findViewById(R.id.editFake);

		searchInput = (EditText) findViewById(R.id.editTextSearch);

		// The second focus listener replaces the first one
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		melodyView = (TouchMelodyView) findViewById(R.id.MelodyView);
		melodyView.setOnMelodyListener(new MelodyListener(this));
		tempoView = (TouchTempoView) findViewById(R.id.TempoView);
		tempoView.setOnTempoListener(new TempoListener(this));
		keyView = (TouchKeyView) findViewById(R.id.KeyView);
		keyView.setOnKeyListener(new KeyViewListener(this));
		volumeView = (TouchVolumnView) findViewById(R.id.VolumnView);
		volumeView.setOnVolumnListener(new VolumnListener(this));
		singerView = (TouchSingerView) findViewById(R.id.SingerView);
		singerView.setOnSingerListener(new SingerListener(this));
		toneView = (TouchToneView) findViewById(R.id.ToneView);
		toneView.setOnToneListener(new ToneListener(this));
		scoreView = (TouchScoreView) findViewById(R.id.ScoreView);
		scoreView.setOnScoreListener(new ScoreListener(this));
		pauseView = (TouchPauseView) findViewById(R.id.pauseView);
		pauseView.setOnPauseListener(new PauseListener(this));
		nextView = (TouchNextView) findViewById(R.id.NextView);
		nextView.setOnNextListener(new NextListener(this));
		repeatView = (TouchRepeatView) findViewById(R.id.repeatView);
		repeatView.setOnRepeatListener(new RepeatListener(this));

		// The drawer keeps the slider dialog so it can work with it during drawer gestures.
		drawerLayout.setMyDialogSlider(dialog);
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		drawerLayout.setDrawerLockMode(1, loadingLayout);
		drawerLayout.setDrawerListener(new MainDrawerListener(this));
		drawerLayout.setPointerListener(new PointerListener(this));

		// Language is applied before the first tab is shown, so the song tab's text uses the
		// selected language.
		new LanguagePreferences(this).apply();
		isResumed = true;
		// The song tab is the starting tab.
		showTab("SONG", songTypeView);
		// isResumed was set just above, so this block runs only while no keyboard fragment has
		// been taken from the layout yet. The fragment also becomes drawerHelper, which is ticked
		// at the end of onCreate.
		if (isResumed && keyboardFragment == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			keyboardFragment = (TouchKeyBoardFragment) fragmentManager
					.findFragmentById(R.id.fragmentKeyBoard);
			drawerHelper = keyboardFragment;
			transaction.b();
			transaction.d(keyboardFragment);
			transaction.c();
			MyApplication.isKeyboardShowing = false;
		}
		initData();

		// Apply the background of the selected theme
		RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundlayout);
		ImageView topView = (ImageView) findViewById(R.id.topMyGroupView);
		// Only themes 3 and 0 change the background. Any other value keeps the layout's own
		// background.
		if (MyApplication.themeType == 3) {
			backgroundLayout.setBackgroundColor(Color.parseColor("#C1FFE8"));
			topView.setBackgroundResource(R.drawable.zlight_baner_dance);
		} else if (MyApplication.themeType == 0) {
			backgroundLayout.setBackgroundResource(R.drawable.mainbg);
			topView.setBackgroundResource(R.drawable.touch_dance_1271x206);
		}

		// The views are redrawn after the language and theme have been applied.
		searchView.invalidate();
		viewBack.invalidate();
		videoView.invalidate();
		deleteSearchView.invalidate();
		changePerfectView.invalidate();
		defaultControlView.invalidate();
		melodyView.invalidate();
		tempoView.invalidate();
		keyView.invalidate();
		volumeView.invalidate();
		scoreView.invalidate();
		singerView.invalidate();
		toneView.invalidate();
		danceView.invalidate();
		khieuVuView.invalidate();
		repeatView.invalidate();
		myGroupView.invalidate();
		pauseView.invalidate();
		nextView.invalidate();
		songTypeView.invalidate();
		singerTypeView.invalidate();
		musicianTypeView.invalidate();
		sTypeTypeView.invalidate();
		hotSongTypeView.invalidate();
		favouriteTypeView.invalidate();
		remixTypeView.invalidate();

		// Each callback is null until something registers it. Only drawerHelper can be set by this
		// point, from the keyboard fragment.
		if (currentFragmentCallback != null) {
			currentFragmentCallback.refreshPlayer();
		}
		if (connectFragment2 != null) {
			connectFragment2.onUpdate();
		}
		if (connectionManager != null) {
			connectionManager.onStateChanged();
		}
		if (connectFragment != null) {
			connectFragment.onReload();
		}
		if (drawerHelper != null) {
			drawerHelper.onTick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isResumed = false;

		if (MyApplication.useStreamService) {
			Intent streamIntent = new Intent(TouchMainActivity.this,
					StreamService.class);
			this.stopService(streamIntent);
		}
		// serverIntent is null unless a server service was started, so in that case nothing is
		// stopped or closed here. Errors from closing the connection are ignored because the
		// activity is being torn down anyway.
		if (serverIntent != null) {
			stopService(serverIntent);
			if (MyApplication.serverConnection != null) {
				try {
					MyApplication.serverConnection.close();
				} catch (Exception e) {
				}
			}
		}

		// The update timer is stopped on destroy as well as in onPause.
		TouchMainActivity.this.stopUpdateTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		String tag = TouchMainActivity.this.logTag;
		// Lyric updates and the update timer are stopped on every pause. pingTask is cleared after
		// its cancel, but loadTask keeps its reference after being cancelled.
		lyricStopUpdate();
		isResumed = false;
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		TouchMainActivity.this.stopUpdateTimer();
		if (pingTask != null) {
			pingTask.cancel(true);
			pingTask = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		setupSystemUiListener();

		// A new Timer is created on every resume, and ResumeTask runs 500 ms later on that Timer's
		// own background thread, not on the main thread. Any view work inside it has to be posted
		// back to the UI thread.
		new Timer().schedule(new ResumeTask(this), 500L);
	}
}
