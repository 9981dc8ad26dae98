package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.GroupSearch;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchChangePerfectView;
import vn.com.telremex.Touch.CustomView.TouchDownloadView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchNextView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.ViewFlower;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.Keyboard.TouchKeyBoardFragment;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.listener.PlaylistListener;
import vn.com.telremex.Touch.listener.SearchListener;
import vn.com.telremex.Touch.listener.TouchUpdateListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.settings.SettingsHelper;

public class TouchMainActivity extends android.support.v4.app.r implements LyricTickListener,
        VisibilityListener, RemoteControlCallback, PopupListener, DrawerListener, HiWListener, KeyboardListener,
        SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener,
		ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener {
    // ==================== INSTANCE FIELDS ====================

    // -- Logging & Tag --
    String logTag = "MainActivity";

    // -- Current View / Tab State --
    public static String currentTab = "";
    android.support.v4.app.y fragmentManager;
    BaseFragment currentFragment;

    // -- Player Controls --
    TouchNextView nextView;
    TouchPauseView pauseView;
    TouchRepeatView repeatView;
    TouchChangePerfectView changePerfectView;
    DrawerHelper drawerHelper;

    // -- Callbacks & Connection --
    TouchPlayerListener currentFragmentCallback;
    private TouchLoaderListener connectFragment;
    TouchMarker fragmentCallback;
    TouchStateListener connectionManager;

    // -- UI: Download & Flower --
    private TouchDownloadView downloadView;
    private ViewFlower flowerView;

    // -- UI: Main Layout --
    private LinearLayout mainLayout;
    boolean isBusy = false;

    // -- UI: Content Layout --
    LinearLayout contentLayout;

    // -- UI: Drawer Layout --
    TouchMyDrawerLayout drawerLayout;
    private DrawerStateListener drawerCallback;

    // -- UI: Root Layout --
    RelativeLayout rootLayout;

    // -- UI: Singer View --
    TouchSingerView singerView;

    // -- UI: Video View --
    MyVideoView videoView;

    // -- UI: Popups & Dialogs --
    Dialog popupDialog;
    TouchPopupViewUpdatePic updatePicView;

    boolean isReady;

    TouchEventListener touchEventListener;

    // -- Song list read from the import files --
    private ArrayList<SongItem> songList2;

    // -- Timers --
    Timer timer2;

    long lastTapTime = 0L;

    String serverIp = null;

    // -- Update State --
    int lastFocusIdx;
    String lastKeyword;
    int downloadCount;
    private boolean isLoading3;
    private boolean danceChanged;
    private boolean khieuVuPending;
    public static int activeFlag = 0;

    // -- Miscellaneous Flags --
    boolean flagZ;
    private int retryCount3;
    private boolean isAppInForeground;
    boolean busy2;

    // -- App Singleton --
    Context appContext;

    // -- Search & Keyboard --
    private GroupSearch groupSearch;
    private TouchKeyBoardFragment keyboardFragment;
    vn.com.telremex.SetttingApp.ClickHandler settingsManager;
    private BaseFragment danceFragment;
    Fragment currentFragment2;

    // -- SoundCloud / Remix --
    private SoundCloudTypeView soundCloudTypeView;
    TouchRemixTypeView remixTypeView;

    // -- Data / File Paths --
    String baseDir;
    public boolean isVideoReady;

	// -- Online & Device State --
	public static PlayerState currentDevice = null;
	boolean isSearching;
	vn.com.telremex.sk90xxOnline.Sk90xxOnlineDialog onlineManager;
	public static boolean busy = false;
	boolean downloadActive;
	public EditText nameInput;
	public EditText ipInput;
	public EditText passwordInput;
	// ==================== STARS DATABASE ====================
	final void refreshDatabase() {
		try {
			long cur = System.currentTimeMillis();
			// A refresh requested less than 5000 ms after the last one is ignored, e.g. last at
			// 10,000 ms and now 13,000 ms gives 3,000 < 5000, so nothing happens. The timestamp is
			// only stored after the popup is shown, so a failure before that point does not start
			// the 5000 ms window.
			if (cur - MyApplication.lastDatabaseRefreshTime < 5000) {
				return;
			}

			android.support.v4.app.an transaction = this.fragmentManager.a();
			if (this.currentFragment != null && currentTab == "SONG") {
				((vn.com.telremex.Touch.song.ScreenFragment) this.currentFragment).onDatabaseReload();
			}
			transaction.c();

			updatePicView.setPopupLayout(10);

			popupDialog.getWindow().setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = popupDialog.getWindow().getAttributes();

			popupDialog.getWindow().setAttributes(lp);
			popupDialog.show();

			MyApplication.lastDatabaseRefreshTime = cur;

			String songDbPath;
			boolean isStarAu = false;
			String sdDataDir;

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sdDataDir = Environment.getExternalStorageDirectory().toString();
				sdDataDir += String.format("/%s/%s", "Android/data",
						getPackageName());
				File sdDataFolder = new File(sdDataDir);
				boolean isExist = sdDataFolder.exists();
				if (!isExist)
					sdDataFolder.mkdir();

			}

			// Device types 0 and 6 get database.db and the four slot values; every other type gets
			// database_star.db and the three star defaults.
			if (MyApplication.deviceType != 0 && MyApplication.deviceType != 6) {
				songDbPath = getDatabasePath("database_star.db")
						.getAbsolutePath();
				AssetManager assetManager = getAssets();

				// The search layer is reset before the copy overwrites the file at songDbPath.
				vn.com.telremex.search2.SongSearch.reset(appContext);
				InputStream is = assetManager.open("database_star.db");

				OutputStream fos = new FileOutputStream(songDbPath);
				copyStream(is, fos);
				is.close();

				fos.flush();
				fos.close();
				// Cleared only after the new file is fully written and closed.
				MyApplication.databaseCache = null;

				refreshTimer();

				SettingsHelper.init(getApplicationContext());
				SettingsHelper.saveStarPrimary(MyApplication.starPrimaryDefault);
				SettingsHelper.saveStarSecondary(MyApplication.starSecondaryDefault);
				SettingsHelper.saveStarTertiary(MyApplication.starTertiaryDefault);
			} else {
				isStarAu = true;
				songDbPath = getDatabasePath("database.db").getAbsolutePath();
				AssetManager assetManager = getAssets();

				vn.com.telremex.search2.SongSearch.reset(appContext);
				InputStream is = assetManager.open("database.db");

				OutputStream fos = new FileOutputStream(songDbPath);
				copyStream(is, fos);
				is.close();

				fos.flush();
				fos.close();
				MyApplication.databaseCache = null;

				refreshTimer();

				SettingsHelper.init(getApplicationContext());
				SettingsHelper.saveSlotValue(MyApplication.firstSlotDefault, 1);
				SettingsHelper.saveSlotValue(0, 2);
				SettingsHelper.saveSlotValue(MyApplication.thirdSlotDefault, 3);
				SettingsHelper.saveSlotValue(0, 4);
			}

			String savePrefs = "LastDeviceType";
			SharedPreferences settings = getSharedPreferences(savePrefs,
					MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The stored type is set to -1 before reloadForDeviceType runs.
			editor.putInt("saveType", -1);
			editor.commit();

			this.reloadForDeviceType();

			// Which runnable fires after 2000 ms depends on which database was copied.
			if (!isStarAu) {
				new Handler().postDelayed(new RestoreDoneRunnable(this), 2000);
			} else {

				new Handler().postDelayed(new RestoreDoneAnimRunnable(this),
						2000);
			}
		} catch (Exception e) {
		}
	}

	final void clearVideoCache() {
		try {

			this.isVideoReady = false;

			String xmlDir;
			xmlDir = Environment.getExternalStorageDirectory().toString();
			xmlDir = xmlDir.concat(String.format("/%s/%s", "Android/data",
					getPackageName()));
			xmlDir += "/videoinfo.xml";
			File ff = new File(xmlDir);
			if (ff.exists()) {
				ff.delete();
			}

			File folder = new File(baseDir);
			File[] listOfFiles = folder.listFiles();
			// Every entry in baseDir is deleted except names ending in ".mp4" or ".avi". The match
			// is case-sensitive, so "clip.MP4" is deleted too. File.delete fails on non-empty
			// subfolders, so those remain.
			for (File f : listOfFiles) {
				String imagePath = f.getName();
				if (!imagePath.endsWith(".mp4") && !imagePath.endsWith(".avi")) {
					f.delete();
				}

			}

			if (this.settingsManager != null) {
				this.settingsManager.refreshVideoList();
			}

		} catch (Exception e) {
			// ignore and continue
		}
	}

	final void runMediaRefreshOnUiThread() {
		this.runOnUiThread(new MediaRefreshTask(this));
	}

	final void runMediaPauseOnUiThread() {
		this.runOnUiThread(new MediaPauseTask(this));
	}

	static boolean hasVideoFiles() {
		boolean result = true;
		try {
			String videoPath = Environment.getExternalStorageDirectory()
					.toString();
			videoPath += "/TELREMEX";
			File dir = new File(videoPath + "/VIDEO");
			File[] videos = dir.listFiles();
			// A missing folder makes listFiles return null. The length check then throws and the
			// catch returns false, so only a folder with at least one entry gives true.
			if (videos.length == 0) {
				result = false;
			}
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

	/** Import and sync YouTube songs from the XML list file */
	private void importYoutubeXml() {
		String tag = logTag;
		try {
			vn.com.telremex.search2.SongSearch.vacuum(appContext);
			String dir = "";
			// When storage is not mounted, dir stays empty and folderPath becomes "/YOUTUBE".
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				dir = Environment.getExternalStorageDirectory().toString();
				dir = dir.concat(String.format("/%s/%s", "Android/data",
						getPackageName()));
				File dbFolder = new File(dir);
				boolean f = dbFolder.exists();
				if (!f) {
					dbFolder.mkdir();
				}
			}
			String folderPath = dir.concat("/YOUTUBE");
			File ff = new File(folderPath);
			if (!ff.exists()) {
				// Returning here skips setting isSearching, unlike the normal and exception paths.
				return;
			}
			songList2 = new ArrayList<SongItem>();
			String songsPathXice = folderPath + "/sc_youtube.xml";
			loadSongsFromXml(songsPathXice);
			if (songList2.size() > 0) {
				String tag1 = "listExcelSong size 1 = " + songList2.size();

				ArrayList<SongItem> listMatch = vn.com.telremex.search2.SongSearch.loadMatching(songList2, appContext);
				// Songs already known to loadMatching are dropped, so insertAll only receives new
				// items. The filter relies on SongItem equality.
				if (listMatch.size() > 0) {
					ArrayList<SongItem> newItems = new ArrayList<SongItem>();
					for (SongItem si : songList2) {
						if (!listMatch.contains(si)) {
							newItems.add(si);
						}
					}
					songList2 = newItems;
				}

				tag1 = "listExcelSong size 2 = " + songList2.size();

				if (songList2.size() > 0) {
					vn.com.telremex.search2.SongSearch.insertAll(appContext, songList2);
				}
			}
			// Runs even when the XML gave no songs. It reads songList2, which is assigned above
			// before this call.
			syncOfflineDownloadList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		isSearching = true;
		tag = logTag;
	}

	/** Sync offline download list — insert new, remove outdated */
	private void syncOfflineDownloadList() {
		// Only device type 0 at or above the offline-download minimum version is synced.
		if (MyApplication.deviceType == 0) {
			if (MyApplication.deviceVersion >= MyApplication.offlineDownloadMinVersion) {
				String path = Environment.getExternalStorageDirectory().toString();
				String folder = path.concat(String.format("/%s/%s", "Android/data", getPackageName()));
				String fileLink = folder.concat("/YOUTUBE/YOUTUBELIST");

				File file = new File(fileLink);
				boolean exists = file.exists();
				try {
					if (exists) {
						SettingsHelper.init(getApplicationContext());

						MyApplication.loadOfflineDownloadList(readFileBytes(file));

						String tag = logTag;
						tag = "listDownloadOffline 90xx = "
								+ MyApplication.offlineDownloadIds.size();
						String strLog = "";
						// Builds the IDs joined by "_", e.g. 12, 40 gives "12_40_". This string is
						// what gets saved below.
						for (int y = 0; y < MyApplication.offlineDownloadIds.size(); y++) {
							strLog += MyApplication.offlineDownloadIds.get(y) + "_";
						}
						tag = logTag;
						tag = "strSave = " + strLog;
						// delete old
						String strSaveDownload = SettingsHelper.preferences.getString("strDownload90xx", "");

						try {
							// IDs saved on an earlier run that are absent from the new list are
							// deleted from the search data.
							if (strSaveDownload.length() > 0) {
								ArrayList<Integer> listOldSave = new ArrayList<Integer>();
								listOldSave = MyApplication.parseIdList(strSaveDownload);
								ArrayList<Integer> listDelete = new ArrayList<Integer>();
								for (int n = 0; n < listOldSave.size(); n++) {
									if (!MyApplication.offlineDownloadIds.contains(listOldSave.get(n))) {
										listDelete.add(listOldSave.get(n));
									}
								}
								tag = logTag;
								tag = "listDelete = " + listDelete.size();
								if (listDelete.size() > 0) {
									vn.com.telremex.search2.SongSearch.deleteByIds(appContext, listDelete);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// insert new - OFFLINE
						ArrayList<SongItem> listInsertAll = new ArrayList<SongItem>();

						if (songList2.size() > 0) {
							for (int n = 0; n < songList2.size(); n++) {
								// Only songs from the XML whose songId is in the offline list are
								// inserted.
								if (MyApplication.offlineDownloadIds.contains(songList2.get(n).songId)) {
									listInsertAll.add(songList2.get(n));
								}
							}
						}

						tag = logTag;
						tag = "listStep1 = " + listInsertAll.size();

						if (listInsertAll.size() > 0) {
							ArrayList<SongItem> listAfterStep2 = new ArrayList<SongItem>();
							listAfterStep2 = vn.com.telremex.search2.SongSearch.loadMatching(listInsertAll, appContext);

							tag = logTag;
							tag = "listStep2 = " + listAfterStep2.size();

							ArrayList<SongItem> listInsertOffline = new ArrayList<SongItem>();
							// An empty match result keeps listInsertAll unchanged; otherwise
							// already-matched songs are removed.
							if (listAfterStep2.size() != 0) {
								for (int n = 0; n < listInsertAll.size(); n++) {
									if (!listAfterStep2.contains(listInsertAll.get(n))) {
										listInsertOffline.add(listInsertAll.get(n));
									}
								}
								listInsertAll = listInsertOffline;
							}

							tag = logTag;
							tag = "listInsertOffline = " + listInsertAll.size();
							if (listInsertAll.size() > 0) {
								vn.com.telremex.search2.SongSearch.insertAll(appContext, listInsertAll);

								if (strLog.endsWith("-")) {
									strLog = strLog.substring(0, strLog.length() - 1);
								}

								// The saved ID string is only replaced when at least one song was
								// inserted. Otherwise the old value is kept and compared again
								// next time.
								SharedPreferences.Editor edit = SettingsHelper.preferences.edit();
								edit.putString("strDownload90xx", strLog);
								edit.commit();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/** Load songs from Excel files - main song list */
	final void loadSongLists() {
		// The whole load is skipped while the static busy flag is set.
		if (!busy) {
			if (MyApplication.deviceType == 6 && MyApplication.deviceVersion >= MyApplication.danceListMinVersion
					&& MyApplication.danceListEnabled
					&& (danceChanged || khieuVuPending)) {
				String folder = "";
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory().toString();
					folder = path.concat(String.format("/%s/%s", "Android/data", getPackageName()));
					if (!new File(folder).exists()) {
						new File(folder).mkdir();
					}
				}
				String compressedFile;
				// A dance change takes precedence over khieuVuPending. Each call starts at most
				// one download and returns before any import.
				if (danceChanged) {
					downloadCount = -8;
					compressedFile = folder.concat("/YOUTUBE/sc_dance.xls");

					File file = new File(compressedFile);
					boolean exists = file.exists();
					if (exists) {
						// The old file is deleted before downloadSongList is asked to write to the
						// same path.
						file.delete();
					}
					busy2 = false;
					((MyApplication) getApplication()).downloadSongList(compressedFile, "CK_DANCE");
					downloadActive = true;
					return;
				} else if (khieuVuPending) {
					downloadCount = -9;
					compressedFile = folder.concat("/YOUTUBE/sc_khieuvu.xls");

					File file = new File(compressedFile);
					boolean exists = file.exists();
					if (exists) {
						file.delete();
					}
					busy2 = false;
					((MyApplication) getApplication()).downloadSongList(compressedFile, "CK_KHIEUVU");
					downloadActive = true;
					return;
				}
			}

			isSearching = false;
			// For this device and version the XML import replaces the Excel path below.
			if (MyApplication.deviceType == 0
					&& MyApplication.deviceVersion >= MyApplication.offlineDownloadMinVersion) {
				importYoutubeXml();
				return;
			}
			String tag = logTag;
			try {
				vn.com.telremex.search2.SongSearch.vacuum(appContext);
				String path = "";
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					path = Environment.getExternalStorageDirectory().toString();
					path = path.concat(String.format("/%s/%s", "Android/data",
							getPackageName()));
					File dbFolder = new File(path);
					boolean f = dbFolder.exists();
					if (!f) {
						dbFolder.mkdir();
					}
				}
				String folderPath = path.concat("/YOUTUBE");
				File ff = new File(folderPath);
				if (!ff.exists()) {
					return;
				}

				songList2 = new ArrayList<SongItem>();
				if (MyApplication.deviceType == 6 && MyApplication.deviceVersion >= MyApplication.danceListMinVersion
						&& MyApplication.danceListEnabled) {
					String songsPathXice = folderPath + "/sc_dance.xls";
					readSongsFromExcel(songsPathXice, 0); // index 0 = dance
					songsPathXice = folderPath + "/sc_khieuvu.xls";
					readSongsFromExcel(songsPathXice, 1); // index 1 = khieuVu
				} else if (MyApplication.youtubeListEnabled) {
					String songsPathXice = folderPath + "/sc_youtube.xls";
					loadSongsFromExcel(songsPathXice);
				}

				// Import from Samba shared folder if available
				String sambaPath = Environment.getExternalStorageDirectory().toString();
				sambaPath = sambaPath.concat(String.format("/%s/%s", "Android/data", getPackageName()));
				sambaPath += "/addListSamba.xls";
				File sambaFile = new File(sambaPath);
				if (sambaFile.exists()) {
					importSambaSongList();
				}

				if (songList2.size() > 0) {
					String tag1 = "listExcelSong size 1 = "
							+ songList2.size();

					ArrayList<SongItem> listMatch = vn.com.telremex.search2.SongSearch.loadMatching(songList2, appContext);
					if (listMatch.size() > 0) {
						ArrayList<SongItem> newItems = new ArrayList<SongItem>();
						for (SongItem si : songList2) {
							if (!listMatch.contains(si)) {
								newItems.add(si);
							}
						}
						songList2 = newItems;
					}

					tag1 = "listExcelSong size 2 = " + songList2.size();

					if (songList2.size() > 0) {
						vn.com.telremex.search2.SongSearch.insertAll(appContext, songList2);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			isSearching = true;
			tag = logTag;
		}
	}

	/** Clear and download new add list */
	final void clearAddList() {
		// The old addList.xls is removed before the new download targets the same path.
		downloadCount = -2;
		String path = Environment.getExternalStorageDirectory().toString();
		String folder = path.concat(String.format("/%s/%s", "Android/data", getPackageName()));
		String compressedFile = folder.concat("/addList.xls");

		File file = new File(compressedFile);
		boolean exists = file.exists();
		if (exists) {
			file.delete();
		}
		busy2 = false;
		((MyApplication) getApplication()).downloadAddList(compressedFile);
		downloadActive = true;
	}

	final void showSk90xxOnline() {
		String tag = logTag;
		// A dialog is only created when a device is set and none exists yet. onlineManager is not
		// reset here, so later calls do nothing while it is set.
		if (currentDevice != null && onlineManager == null) {
			onlineManager = new vn.com.telremex.sk90xxOnline.Sk90xxOnlineDialog(appContext, getWindow(), fragmentManager);
			onlineManager.refreshCallback = new ScoreRefreshCallback(this);
			onlineManager.dialogCallback = new OnlineDialogCallback(this);
			onlineManager.show();
			if (drawerLayout != null) {
				drawerLayout.closeDrawer();
			}
		}
	}

	private void resetPlaybackViews() {
		MyApplication.lastVideoResetTime = System.currentTimeMillis();

		// While busy is set, currentFragment2 must be a VideoPlayerActivity, or the cast throws.
		// busy is cleared after that fragment is handled.
		if (TouchMainActivity.busy) {
			String tag = logTag;
			vn.com.telremex.ColorLyric.VideoPlayerActivity videoColor = (vn.com.telremex.ColorLyric.VideoPlayerActivity) this.currentFragment2;
			videoColor.stopPlayback();
			android.support.v4.app.an transaction = this.fragmentManager
					.a();

			transaction.c(currentFragment2);

			transaction.c();
			tag = logTag;
			TouchMainActivity.busy = false;
		}
		videoView.invalidate();
		nextView.requestLayout();
		repeatView.requestLayout();
		pauseView.requestLayout();
		touchEventListener = null;

		rootLayout.setVisibility(View.GONE);

	}

	private ArrayList<SongInfo> readAddListFromExcel() {
		ArrayList<SongInfo> listSongInfo = new ArrayList<SongInfo>();
		String tag = logTag;
		String path = Environment.getExternalStorageDirectory().toString();
		String folderPath = path.concat(String.format("/%s/%s",
				"Android/data", getPackageName()));
		String xmlFile = folderPath.concat("/addList.xls");
		File file = new File(xmlFile);
		if (file.exists()) {
			try {
				FileInputStream myInput = new FileInputStream(file);

				POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);

				// Create a workbook using the File System
				HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);

				// Get the first sheet from workbook
				HSSFSheet mySheet = myWorkBook.getSheetAt(0);

				/** We now need something to iterate through the cells. **/
				Iterator<Row> rowIter = mySheet.rowIterator();
				int rowno = 0;
				while (rowIter.hasNext()) {
					rowno++;
					HSSFRow myRow = (HSSFRow) rowIter.next();
					// Row 1 is treated as a header and skipped.
					if (rowno <= 1) {
						continue;
					}
					Iterator<Cell> cellIter = myRow.cellIterator();
					SongInfo songInfo = new SongInfo();
					int colno = 0;

					// Columns are counted in iteration order. POI's cellIterator skips undefined
					// cells, so a blank cell shifts the later values into the wrong fields.
					while (cellIter.hasNext()) {
						colno++;
						HSSFCell myCell = (HSSFCell) cellIter.next();
						switch (colno) {
						case 1:
							// POI renders numeric cells with a decimal part, e.g. 12 reads as
							// "12.0" and becomes "12". A non-numeric ID throws, which deletes the
							// file.
							String strId = myCell.toString().replace(".0", "");
							songInfo.id = Integer.parseInt(strId);
							break;
						case 2:
							String strCode = myCell.toString();
							// Only a trailing ".0" is cut, so the numeric 123.0 becomes "123"
							// while a text cell is kept as written.
							if (strCode.endsWith(".0")) {
								strCode = strCode.substring(0,
										strCode.length() - 2);
							}
							songInfo.code = strCode;
							break;
						case 3:
							songInfo.title = myCell.toString();
							break;
						case 4:
							songInfo.detail = myCell.toString();
							break;
						default:
							break;
						}
					}
					listSongInfo.add(songInfo);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				if (file.exists()) {
					file.delete();
				}
			}
			tag = logTag;
			tag = "getListAddFromFile VERY END -- size = " + listSongInfo.size();
		}
		return listSongInfo;
	}


	// ==================== STATIC HELPERS ====================

	private static void refreshLyricView() {
		if (vn.com.telremex.Lyric.LyricDisplay.activeView != null) {
			vn.com.telremex.Lyric.LyricDisplay.activeView.invalidate();
		}
	}

	private static long getAvailableStorageBytes() {
		long bytesAvailable = 0L;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			// Both factors are widened before multiplying, because the product can exceed int
			// range: 4096 × 1,000,000 = 4,096,000,000 > 2,147,483,647. 0 is returned when the
			// query fails.
			bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bytesAvailable;
	}

	// ==================== MISCELLANEOUS ====================

	final void cancelTimer() {
		if (this.timer2 != null) {
			// Nulled after cancel, so a second call does nothing.
			this.timer2.cancel();
			this.timer2 = null;
		}
	}

	/** Count songs of the selected language keys (MODE_MIXED) that are not matched yet */
	final int countNewSongs() {
		int resultCount = 0;
		try {
			ArrayList<String> lstStr = new LanguagePreferences(this.appContext).getSelectedKeys();
			// Each selected key must parse as an int. One non-numeric key throws, and the method
			// returns 0.
			int[] tmpLang = new int[lstStr.size()];
			for (int i = 0; i < lstStr.size(); i++) {
				tmpLang[i] = Integer.parseInt(lstStr.get(i));
			}
			ArrayList<SongItem> matchingSongs = new ArrayList<SongItem>();
			Cursor cursor = vn.com.telremex.search2.SongSearch.queryByIds(this.appContext, tmpLang, "",
					vn.com.telremex.search2.SearchMode.MODE_MIXED, vn.com.telremex.types.MediaType.ALL, 0, 0);

			if (cursor.moveToFirst()) {
				// The loop is bounded by both getCount and moveToNext, so it stops at whichever
				// ends first.
				for (int i = 0; i < cursor.getCount(); i++) {
					SongItem item = new SongItem();
					item.songId = cursor.getInt(0);
					item.songType = cursor.getInt(1);
					item.marked = true;
					matchingSongs.add(item);
					if (!cursor.moveToNext()) {
						break;
					}
				}
				cursor.close();
			}

			ArrayList<SongItem> finalList;
			// The count is the selected-language songs not known to loadMatching, e.g. 50 found
			// with 20 matched gives 30.
			if (matchingSongs.size() > 0) {
				ArrayList<SongItem> listMatch = vn.com.telremex.search2.SongSearch.loadMatching(matchingSongs, this.appContext);
				if (listMatch.size() > 0) {
					finalList = new ArrayList<SongItem>();
					for (SongItem si : matchingSongs) {
						if (!listMatch.contains(si)) {
							finalList.add(si);
						}
					}
				} else {
					finalList = matchingSongs;
				}
			} else {
				finalList = matchingSongs;
			}
			resultCount = finalList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCount;
	}

}
