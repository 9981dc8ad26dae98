package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.GroupSearch;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchChangePerfectView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchDefaultControlView;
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
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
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
import vn.com.telremex.Touch.Hi_W.HiwConfig;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.Keyboard.TouchKeyBoardFragment;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.callback.DeviceListener;
import vn.com.telremex.Touch.callback.PlaylistListener;
import vn.com.telremex.Touch.callback.SearchListener;
import vn.com.telremex.Touch.callback.TouchUpdateListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.sk90xxHidden.SongScreen;
import vn.com.telremex.sk90xxOnline.OnlineController;

public class TouchMainActivity extends android.support.v4.app.r implements LyricTickListener, VisibilityListener, RemoteControlCallback, PopupListener, DrawerListener, HiWListener, KeyboardListener, SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener, ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener {
	/**
	 * These fields are static, so their values persist across activity instances within the same
	 * process.
	 */
	public static String currentTab = "";
	public static PlayerState currentDevice = null;
	public static int activeFlag = 0;
	public static ArrayList<SongItem> songList = new ArrayList<SongItem>();

	android.support.v4.app.y	 fragmentManager;
	
	TouchSongTypeView songTypeView;
	TouchSingerTypeView singerTypeView;
	TouchMusicianTypeView musicianTypeView;
	TouchSTypeTypeView sTypeTypeView;
	TouchPauseView pauseView;
	TouchNextView nextView;
	TouchRepeatView repeatView;
	TouchDanceLinkView danceLinkView;
	TouchViewBack viewBack;
	TouchDefaultControlView defaultControlView;
	TouchChangePerfectView changePerfectView;
	private ViewFlower flowerView;
	private LinearLayout mainLayout;
	TouchTickListener drawerHelper;
	TouchPlayerListener currentFragmentCallback;
	Context appContext;

	private GroupSearch groupSearch;
	TouchHotSongTypeView hotSongTypeView;
	TouchFavouriteTypeView favouriteTypeView;
	YouTubeTypeView youTubeTypeView;
	private SoundCloudTypeView soundCloudTypeView;
	TouchRemixTypeView remixTypeView;
	TouchMyGroupView myGroupView;
	TouchSearchView searchView;
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	LinearLayout drawerContentLayout;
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

	Dialog dialog;
	private Dialog alternateDialog;
	boolean isReady;

	TouchEventListener karaokeFragment;

	Timer timer2;
	public EditText ipInput;
	public InputMethodManager inputMethodManager;
	public EditText searchInput;
	public EditText passwordInput;
	String logTag = "MainActivity";
	boolean isResumed = false;
	private TouchKeyBoardFragment keyboardFragment;

	boolean isWaitingResponse;
	private boolean isLoading3;
	ArrayList<String> fileNames;
	private int retryCount3;
    vn.com.telremex.Touch.Hi_W.HiWPresenter connectionManager2;
	ClickHandler settingsManager;
	app.telremex.flower.FlowerDialog flowerManager;
	AddSongDialog addDataManager;
	OnlineController onlineManager;
	SongScreen hiddenManager;

	
	/**
	 * Does nothing until markResumed has run. With the system keyboard, the flags are cleared only
	 * when inputMethodManager is set. With the built-in keyboard, the fragment is removed only
	 * while isKeyboardShown is true, so a repeated call is a no-op.
	 */
	final void closeSearchInput(){
		if(isResumed){
			if (MyApplication.useSystemKeyboard) {
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(
							searchInput.getWindowToken(), 0);
					searchView.setActiveSearch(false);
					searchView.setActiveX(false);
					MyApplication.isKeyboardShown = false;
				}
	
			} else {
				if (keyboardFragment != null && MyApplication.isKeyboardShown) {
					searchView.setActiveSearch(false);
					android.support.v4.app.an ft = fragmentManager
							.a();
					ft.b();
					ft.d(keyboardFragment);
					ft.c();
					MyApplication.isKeyboardShown = false;
	
				}
			}
		}
	}
	
	/**
	 * Every type view must already be created, because none of them is checked for null.
	 */
	final void refreshSongTypeViews() {
		songTypeView.refresh();
		singerTypeView.refresh();
		musicianTypeView.refresh();
		sTypeTypeView.refresh();
		hotSongTypeView.refresh();
		favouriteTypeView.refresh();
		remixTypeView.refresh();
		youTubeTypeView.refresh();
		soundCloudTypeView.refresh();
		myGroupView.refresh();
	}


	/**
	 * Rebuilds the search index only when needRebuildDatabase is set. Failures are printed and
	 * never reach the caller.
	 */
	final void syncDatabase() {
		try {
			if (MyApplication.needRebuildDatabase) {
				SongSearch.rebuildIndex(appContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// restarts the periodic status check: first run after 10 s, then every 5 s
	static void startStatusTimer(TouchMainActivity activity) {
		// Replacing the reference does not cancel a java.util.Timer, so the old timer is stopped
		// before timer2 is reassigned.
		activity.stopStatusTimer();
		activity.timer2 = new Timer();
		activity.timer2.schedule(new StatusCheckTask(activity), 10000L, 5000L);
	}
	
	/**
	 * Disables every playback and mixer control. It is called from resetSession once the device is
	 * cleared.
	 */
	private void hideControlViews() {
		volumeView.setEnableView(View.INVISIBLE);
		melodyView.setEnableView(View.INVISIBLE);
		tempoView.setEnableView(View.INVISIBLE);
		keyView.setEnableView(View.INVISIBLE);
		singerView.setEnableView(View.INVISIBLE);
		toneView.setEnableView(View.INVISIBLE);
		scoreView.setEnableView(View.INVISIBLE);
		changePerfectView.invalidate();
		defaultControlView.setConnect(false);
		danceView.setEnableView(false);
		khieuVuView.setEnableView(false);
		pauseView.setConnect(false);
		nextView.setConnect(false);
		repeatView.setConnect(false);
		videoView.invalidate();
	}
	
	/**
	 * Returns the activity to its disconnected state: it drops online and hidden controllers,
	 * clears the shared playback fields and the queue, and shows the loading layout until the next
	 * connection.
	 */
	final void resetSession() {
		if (khieuVuView != null){
			mainLayout.setWeightSum(7);
			khieuVuView.setVisibility(View.GONE);
		}
		MyApplication.isKhieuVuMode = false;


		// songList is static, so clearing it also empties the list seen by every other user of
		// this class.
		if (songList != null)
			songList.clear();

		if (addDataManager != null) {
			addDataManager.close();
			addDataManager = null;
		}

		if (hiddenManager != null) {
			hiddenManager.stop();
			hiddenManager.release();
			hiddenManager = null;
		}

		if (onlineManager != null) {
			onlineManager.stop();
			onlineManager.release();
			onlineManager = null;
		}

		// refreshState runs both before and after the reset, so the current fragment sees the
		// cleared state as well as the final one.
		if(currentFragmentCallback != null)
			currentFragmentCallback.refreshState();
		searchView.updateTab(0, currentTab);
		MyApplication.isServerConnected = false;

		MyApplication.serverInfo = null;
		MyApplication.serverDetail = null;
		boolean tempConnect = false;

		if (currentDevice == null)
			tempConnect = true;
		if (dialog != null)
			dialog.dismiss();
		if (alternateDialog != null)
			alternateDialog.dismiss();
		if (flowerView != null) {
			flowerView.invalidate();
		}
		if(flowerManager != null){
			flowerManager.close();
			flowerManager = null;
		}
		MyApplication.playState = 0;
		MyApplication.playTime = 0;
		MyApplication.playingSongId = 65535;
		MyApplication.isFirstLoad = true;
		
		clearPlayerState();
		if(settingsManager != null)
			settingsManager.reset();
		if(connectionManager2 != null)
			connectionManager2.disconnect();
		currentDevice = null;
		isWaitingResponse = false;
		MyApplication.serverModel = 0;
		MyApplication.serverVersion = 0;
		reloadForDeviceType();

		hideControlViews();
		myGroupView.setSumSong(0);
		myGroupView.setPlayPause(false);
		myGroupView.setCurrectSong("");
		myGroupView.setSongInfo(1,
				"", null);
		myGroupView.setNameRemote("");
		runAdUiTask();
		runAeUiTask();
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
		findViewById(vn.com.hanhphuc.karremote.R.id.layoutLinkDance).setVisibility(View.GONE);
		// The karaoke fragment is muted and advanced so nothing from the old session keeps
		// playing.
		if (karaokeFragment != null) {
			karaokeFragment.setVolume(0);
			karaokeFragment.onNext();
		}
		searchView.updateTab(0, currentTab);
		((MyApplication) getApplication()).setSongQueue(new ArrayList<SongItem>());
		((MyApplication) getApplication()).setDeviceInfo(new DeviceInfo());
		((MyApplication) getApplication()).resetSongData();
		((MyApplication) getApplication()).resetDeviceData();
		if (tempConnect == false)
			if (danceLinkView.getLayout() != TouchDanceLinkView.LAYOUT_LINKED)
				switchDanceMode(false);

		// When the dance layout is linked or the playlist tab is open, the view falls back to the
		// SONG tab because the queue was just replaced with an empty list.
		if (danceLinkView.getLayout() == TouchDanceLinkView.LAYOUT_LINKED
				|| currentTab == "PLAYLIST")
			showTab("SONG", songTypeView);
		
		if(currentFragmentCallback != null)
			currentFragmentCallback.refreshState();
	}

	/**
	 * Until this is called, closeSearchInput ignores every request.
	 */
	static void markResumed(TouchMainActivity activity) {
		activity.isResumed = true;
	}
	
	// true when the update descriptor on the server answers with HTTP 200
	final boolean isUpdateAvailable(){
		boolean ret = false;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			try {
				URL url = new URL("http://firmware.example/firmware/karconnect/update_t_v2.xml");
				HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
				// Only the connect phase is bounded, to 3000 ms.
				urlc.setConnectTimeout(3000);
				urlc.connect();
				ret = (urlc.getResponseCode() == 200);
			} catch (MalformedURLException e1) {
				
				return false;
			} catch (IOException e) {
				
				return false;
			}
		}
		
		return ret;
	}
	final void deleteUpdateFiles(){
		try {
			String filePath = Environment.getExternalStorageDirectory().toString()+String.format("/%s/%s", "Android/data", this.getPackageName());
			File f = new File(filePath.concat("/update_t.xml"));
			if(f.exists()) f.delete();
			
			// Each entry must contain a "-". The part after the first "-" is the file name, so
			// "3-rom.bin" deletes "<data folder>/rom.bin". An entry without "-", or a null list,
			// throws and ends the loop.
			for (int i=0; i< fileNames.size(); i++){
				String[] split_str = fileNames.get(i).split("-");
				File file = new File(filePath.concat("/"+ split_str[1]));
				if(file.exists()) file.delete();
			}
		} catch (Exception ex) {
			// Any failure while deleting clears isReady and records the time of this check.
			isReady = false;
			MyApplication.lastUpdateCheckTime = System.currentTimeMillis();
			
		}
	}
	
	private boolean setupFirstRun(){
		SharedPreferences preferences = getSharedPreferences("MyFirstFile", MODE_PRIVATE);
		boolean isFirstRun = false;
		String versionName;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			return isFirstRun;
		}
		String lastVer = preferences.getString("last_app_version", "0.0.0");
		boolean higherVersion = false;
		// "0.0.0" is the default when nothing is stored, so a fresh install always runs the setup.
		if (lastVer.equals("0.0.0")) {
			higherVersion = true;
		}
		else{
			// versions compare as major * 100 + minor * 10 + patch
			String[] appVersion = versionName.split("\\.");
			String[] lastVersion = lastVer.split("\\.");
			// Example: "1.2.3" gives 100 + 20 + 3 = 123. The new version counts as higher only
			// when its sum is strictly greater.
			int sumAppVersion = Integer.valueOf(appVersion[0]) * 100 + Integer.valueOf(appVersion[1]) * 10 + Integer.valueOf(appVersion[2]);
			int sumLastVersion = 0;
			
			try {
				// If the stored version cannot be parsed into three numbers, its sum stays 0, so
				// any installed version counts as higher and setup runs again.
				sumLastVersion = Integer.valueOf(lastVersion[0]) * 100 + Integer.valueOf(lastVersion[1]) * 10 + Integer.valueOf(lastVersion[2]);
			} catch (Exception e) {}
			if (sumAppVersion>sumLastVersion) {
				higherVersion = true;
			}
		}
		if (higherVersion) {
			isFirstRun = true;
			try {
				// The new version is stored before anything is copied. If a later step throws, the
				// catch below hides the error and the method still returns true, and the next
				// launch will not repeat the setup.
				preferences.edit().putString("last_app_version", versionName).commit();
	
				// Stays empty when external storage is not mounted. Every folder below then
				// resolves under the filesystem root, for example "/PICTURE".
				String dataFolder = "";
				
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					dataFolder = Environment.getExternalStorageDirectory()
							.toString()+String.format("/%s/%s", "Android/data", this.getPackageName());
					File f = new File(dataFolder);
					if (!f.exists()) {
						f.mkdir();
					}
				}
				String dbPath = this.getDatabasePath("database.db").getAbsolutePath();
				String pictureFolder = dataFolder + "/PICTURE";
				File dataFolderPictureFolder = new File(pictureFolder);
				if (!dataFolderPictureFolder.exists()) {
					dataFolderPictureFolder.mkdir();
				}
				String remoteFolder = dataFolder + "/REMOTE";
				File dataFolderIrcodeFolder = new File(remoteFolder);
				if (!dataFolderIrcodeFolder.exists()) {
					dataFolderIrcodeFolder.mkdir();
				}
				
				String dataFolderDbFolder = dataFolder + "/DB";
				File dbFolder = new File(dataFolderDbFolder);
				if (!dbFolder.exists()) {
					dbFolder.mkdir();
				}
				
				String dataFolderRomFolder = dataFolder + "/ROM";
				File romFolder = new File(dataFolderRomFolder);
				if (!romFolder.exists()) {
					romFolder.mkdir();
				}
				
				// mkdir creates only one level, so LYRIC must exist before its two subfolders are
				// created.
				String lyricFolder = dataFolder + "/LYRIC";
				File dataFolderLyricFolder = new File(lyricFolder);
				if (!dataFolderLyricFolder.exists()) {
					dataFolderLyricFolder.mkdir();
				}
				String lyricVendorFolder = dataFolder + "/LYRIC/ACME";
				File dataFolderLyricVendorFolder = new File(lyricVendorFolder);
				if (!dataFolderLyricVendorFolder.exists()) {
					dataFolderLyricVendorFolder.mkdir();
				}
				String lyricUserFolder = dataFolder + "/LYRIC/USER";
				File dataFolderLyricUserFolder = new File(lyricUserFolder);
				if (!dataFolderLyricUserFolder.exists()) {
					dataFolderLyricUserFolder.mkdir();
				}
				
				String dataFolderKaraColorFolder = dataFolder + "/COLORLYRIC";
				File karaColorFolder = new File(dataFolderKaraColorFolder);
				if (!karaColorFolder.exists()) {
					karaColorFolder.mkdir();
				}
				
				String dataFolderFlipperFolder = dataFolder + "/FLIPPER";
				File flipperFolder = new File(dataFolderFlipperFolder);
				if (!flipperFolder.exists()) {
					flipperFolder.mkdir();
				}
				
				String dataFolderMovieFolder = dataFolder + "/MOVIE";
				File movieFolder = new File(dataFolderMovieFolder);
				if (!movieFolder.exists()) {
					movieFolder.mkdir();
				}
				
				String dataFolderYoutubeFolder = dataFolder + "/YOUTUBE";
				File youtubeFolder = new File(dataFolderYoutubeFolder);
				if (!youtubeFolder.exists()) {
					youtubeFolder.mkdir();
				}
					
				String spinWheelFolder = dataFolder + "/VONGXOAY";
				File spinFolder = new File(spinWheelFolder);
				if (!spinFolder.exists()) {
					spinFolder.mkdir();
				}
				
				AssetManager assetManager = this.getAssets();
				InputStream in = null;
				OutputStream out = null;
				
				// The search index is reset before the old and new database files are replaced.
				SongSearch.reset(appContext);
				String oldDatabaseFile = getDatabasePath("database_star.db").getAbsolutePath();
				File oldDatabase = new File(oldDatabaseFile);				
				if (oldDatabase.exists()) {
					oldDatabase.delete();
				}
				
				in = assetManager.open("database.db");
				out = new FileOutputStream(dbPath);
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
    			// Slots 1 and 3 take their defaults and slots 2 and 4 are set to 0.
    			SettingsHelper.init(getApplicationContext());
				SettingsHelper.setSlotValue(MyApplication.firstSlotDefault, 1);
				SettingsHelper.setSlotValue(0, 2);
				SettingsHelper.setSlotValue(MyApplication.thirdSlotDefault, 3);
				SettingsHelper.setSlotValue(0, 4);
				SettingsHelper.init(getApplicationContext());
				
				in = assetManager.open("database_star.db");
				out = new FileOutputStream(oldDatabaseFile);
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				SettingsHelper.setDefaultMode(MyApplication.defaultMode);
				SettingsHelper.setDefaultLevel(MyApplication.defaultLevel);
				SettingsHelper.setSearchText(MyApplication.defaultSearchText);
				
				// Opens the database only after database.db has been copied in.
				SongSearch.initDatabase(getApplicationContext(), "database.db", 0, 0, 0, 0);
				
				in = assetManager.open("ico_default.png");
				out = new FileOutputStream(pictureFolder + "/1");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();

				in = assetManager.open("ircodelist");
				out = new FileOutputStream(remoteFolder + "/ircodelist");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("CPRIGHT");
				out = new FileOutputStream(dataFolderDbFolder + "/CPRIGHT");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();

				in = assetManager.open("firmupdate");
				out = new FileOutputStream(dataFolderRomFolder + "/firmupdate");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("km1_firmupdate");
				out = new FileOutputStream(dataFolderRomFolder + "/km1_firmupdate");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("km1_512_user1.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/km1_512_user1.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("km1_512_user2.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/km1_512_user2.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("km1_1024_user1.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/km1_1024_user1.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("km1_1024_user2.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/km1_1024_user2.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("hiw_512_user1.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/hiw_512_user1.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("hiw_512_user2.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/hiw_512_user2.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("hiw_1024_user1.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/hiw_1024_user1.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				in = assetManager.open("hiw_1024_user2.bin");
				out = new FileOutputStream(dataFolderRomFolder + "/hiw_1024_user2.bin");
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				
				HiwConfig.init(appContext);
				HiwConfig.setCurrentDelay(200);
				HiwConfig.setCurrentPort(9688);
				HiwConfig.setDefaultDelay(200);
				HiwConfig.setDefaultPort(9688);
				
				// Copies 1.png, 2.png and 3.png into FLIPPER.
				for (int i = 0; i < 3; i++) {
					String copyFileName = (i + 1) + ".png";
					in = assetManager.open(copyFileName);
					out = new FileOutputStream(dataFolderFlipperFolder + "/" + copyFileName);
					copyStream(in, out);
					in.close();
					out.flush();
					out.close();
				}
				
				SharedPreferences lastDeviceType = getSharedPreferences("LastDeviceType", MODE_PRIVATE);
				int lType = lastDeviceType.getInt("saveType", -1);
				// A saved device type survives upgrades; 0 is written only when none was stored.
				if (lType == -1) {
					lastDeviceType.edit().putInt("saveType", 0).commit();
				}
				
				// Runs the index rebuild against the freshly copied database.
				syncDatabase();
				
				saveFavourites();
				
				SettingsHelper.init(getApplicationContext());
				SettingsHelper.setSortOrder(0);
				SettingsHelper.setFilterIndex(0);
				SettingsHelper.setDisplayIndex(0);
				SettingsHelper.setGroupIndex(0);
				SettingsHelper.setPageIndex(0);
				SettingsHelper.setSearchText("");
				SettingsHelper.setRepeatMode(0);
				SettingsHelper.setScoreMode(0);
				
				vn.com.telremex.Touch.language.LanguagePreferences languagePrefs = new vn.com.telremex.Touch.language.LanguagePreferences(this);
				languagePrefs.resetDefaults();
				
				SharedPreferences check = getSharedPreferences("EverConnectHDD",0);
				vn.com.telremex.application.DeviceFinder devFinder = new vn.com.telremex.application.DeviceFinder(appContext);
				// Sets isEverConnect2 only when saved devices exist and the flag is not already
				// set in MyApplication, so the write happens at most once per process.
				if(devFinder.getSavedDevices().size() > 0 && !MyApplication.everConnectedHdd){
					check.edit().putBoolean("isEverConnect2", true).commit();
					MyApplication.everConnectedHdd = true;
				}
				return true;
			} catch (Exception e) {
			}
		}
		return isFirstRun;
	}

}
