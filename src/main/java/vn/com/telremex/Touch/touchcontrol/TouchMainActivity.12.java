package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.Gravity;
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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.fragment.DeviceListener;
import vn.com.telremex.Touch.fragment.PlaylistListener;
import vn.com.telremex.Touch.fragment.SearchListener;
import vn.com.telremex.Touch.fragment.TouchUpdateListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.sk90xxHidden.SongScreen;
import vn.com.telremex.sk90xxOnline.OnlineScreen;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.util.XmlDocumentParser;

/**
 * Activity that hosts the touch control screens and takes callbacks from the fragments, custom
 * views and download calls through the interfaces listed here. The state of the running download
 * sequence is kept in downloadCount.
 */
public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener,
		RemoteControlCallback, PopupListener, DrawerListener, HiWListener, KeyboardListener, SearchListener,
		PlaylistListener, DeviceListener, TouchUpdateListener, ControlListener, LanguageCallbacks, ActionListener,
		SelectListListener, PlaybackListener
{
	/**
	 * These three are static, so every instance of this activity shares them.
	 */
	public static String currentTab = "";
	public static PlayerState currentDevice = null;
	public static int activeFlag = 0;
	TouchPlayerListener currentFragmentCallback;
	SongListHandler songListFragment;
	private UpdateListener connectFragment2;
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	RelativeLayout rootLayout;
	TouchSingerView singerView;
	Dialog popupDialog;
	TouchPopupViewUpdatePic updatePicView;
	boolean isReady;
	TouchEventListener karaokeFragment;
	public EditText primaryEditText;
	public EditText secondaryEditText;
	String logTag = "MainActivity";
	long lastActionTime = 0L;
	Fragment currentFragment;
	/**
	 * Current step of the download sequence handled in onStatus. The values -10 and -1 to -9 are
	 * single list downloads; 0 and up are the database and picture steps.
	 */
	int downloadCount;
	private boolean enabledFlag;
	private int dataListVersion;
	private int luckyDataVersion;
	private int luckyImageVersion;
	private int listOfflineVersion;
	/**
	 * Key received with the offline list. It is copied into MyApplication.offlineKey and stored as
	 * Base64 once the -3 step succeeds.
	 */
	private byte[] keyData;
	private int sambaVersion;
	/**
	 * Each *Changed flag marks an optional item the chain still has to fetch. Each matching
	 * *Version is written to SettingsHelper only after that item succeeds, so a failed item keeps
	 * its old stored version.
	 */
	private boolean dataChanged;
	private boolean listOfflineChanged;
	private boolean luckyDataChanged;
	private boolean luckyImageChanged;
	private boolean sambaChanged;
	private boolean hiddenListChanged;
	private int hiddenListVersion;
	private boolean danceChanged;
	private boolean khieuVuPending;
	private int danceVersion;
	private int kvVersion;
	/**
	 * Sum of the size fields of the pictures that are newer than savedPictureVersion, in bytes.
	 */
	long totalDownloadBytes;
	private boolean isHiddenListPending;
	private boolean flagReset;
	boolean needsRetry;
	/**
	 * Entries have the form "id-link", one for each picture newer than savedPictureVersion.
	 */
	ArrayList<String> fileNames;
	/**
	 * Highest picture id seen. It is not reset before parsing, so it can keep a value from an
	 * earlier run.
	 */
	int maxPictureId;
	int savedPictureVersion;
	boolean checkAfterUpdate;
	boolean isCancelled;
	/**
	 * Index into fileNames of the next picture to fetch once the update steps are done.
	 */
	int downloadedCount;
	private int selectedIndex;
	boolean busy2;
	AddSongDialog addDataManager;
	OnlineScreen onlineManager;
	long lastErrorTime;
	SongScreen hiddenManager;
	boolean downloadActive;
	int downloadId;

	// Negative states are the optional list downloads chained one after another;
	// positive states are the steps of the main database and picture update.
	@Override
	public final void onStatus(final boolean success, final String str) {
		String workingDir = "";
		if (Environment.getExternalStorageState().equals("mounted")) {
			workingDir = Environment.getExternalStorageDirectory().toString()
					.concat(String.format("/%s/%s", "Android/data", getPackageName()));
			File owrkingDir = new File(workingDir);
			if (!owrkingDir.exists()) {
				owrkingDir.mkdirs();
			}
		}
		// Cleared for every result. Each branch that starts another download sets it again before
		// returning.
		downloadActive = false;

		// On failure a negative step moves on to the next pending item in the same fixed order
		// used on success. A failed item is dropped for this run rather than retried.
		if (!success) {
			// Step -10 is a single download reported back to karaokeFragment under downloadId. No
			// chain follows it.
			if(downloadCount == -10){
				downloadCount = 0;
				if(karaokeFragment!=null){
					karaokeFragment.onDownloadFinished(false, downloadId);
				}
			}else
			if(downloadCount == -8){
				danceChanged = false;
				if(khieuVuPending){
					downloadCount = -9;
					String kvXlsFilePath = workingDir.concat("/YOUTUBE/sc_khieuvu.xls");
					File kvXlsFile = new File(kvXlsFilePath);
					if(kvXlsFile.exists()){
						kvXlsFile.delete();
					}
					busy2 = false;
					((MyApplication)getApplication()).downloadKhieuVuList(kvXlsFilePath, "CK_KHIEUVU");
					downloadActive = true;
				}else{
					loadSongLists();
				}
			}else
			if(downloadCount == -9){
				khieuVuPending = false;
				loadSongLists();
			}
			else if(downloadCount < 0){
				// After -7 the only item left is the database.
				if(downloadCount == -7){
					if(dataChanged){
						// Set to 0 and then incremented to 1, so the next successful result runs
						// the lyrics step.
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
						return;
					}
				} else
				if(downloadCount == -6){
					// The hidden list failed, so the list recorded under the current
					// hiddenListStamp is restored.
					MyApplication.restoreHiddenList(MyApplication.hiddenListStamp);
					// A standalone hidden list refresh ends here and does not continue the chain.
					if(isHiddenListPending) {
						isHiddenListPending = false;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
						return;
					}
					if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
						return;
					}
				}else
				if(downloadCount == -5){
					if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
						return;
					}
					if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
						return;
					}
				}else
				if(downloadCount == -4){
					if(luckyImageChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -5;
							prepareDownload();
							String luckyImagePath = workingDir.concat("/VONGXOAY/vongxoayimg");
							File luckyImageFile = new File(luckyImagePath);
							if(luckyImageFile.exists()){
								luckyImageFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelImage(luckyImagePath);
							downloadActive = true;
						}
						return;
					}
					if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
						return;
					}
					if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
						return;
					}
				}else
				if(downloadCount == -3){
					// A standalone offline list refresh started with flagReset ends here on
					// failure.
					if(flagReset){
						flagReset = false;
						return;
					}
					if(luckyDataChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -4;
							prepareDownload();
							String vongXoayPath = workingDir.concat("/VONGXOAY/vong_xoay.txt");
							File vongXoayFile = new File(vongXoayPath);
							if(vongXoayFile.exists()){
								vongXoayFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelData(vongXoayPath);
							downloadActive = true;
						}
						return;
					}
					if(luckyImageChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -5;
							prepareDownload();
							String luckyImagePath = workingDir.concat("/VONGXOAY/vongxoayimg");
							File luckyImageFile = new File(luckyImagePath);
							if(luckyImageFile.exists()){
								luckyImageFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelImage(luckyImagePath);
							downloadActive = true;
						}
						return;
					}
					if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
						return;
					}
					if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
						return;
					}
				}
				else
				if(downloadCount == -1){
					if(listOfflineChanged){
						downloadCount = -3;
						prepareDownload();
						String tmpPath2 = workingDir.concat("/YOUTUBE/listOffline.txt");
						String tmpPath3 = MyApplication.appMode == 0 ? workingDir.concat("/YOUTUBE/YOUTUBELIST") : tmpPath2;
						File offlineFilePath = new File(tmpPath3);
						if(offlineFilePath.exists()){
							offlineFilePath.delete();
						}
						busy2 = false;
						if(MyApplication.appMode == 0){
							((MyApplication)getApplication()).downloadYoutubeList(tmpPath3, "YOUTUBELIST");
						}else{
							((MyApplication)getApplication()).downloadOfflineList(tmpPath3);
						}
						downloadActive = true;
						return;
					}
					if(luckyDataChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -4;
							prepareDownload();
							String vongXoayPath = workingDir.concat("/VONGXOAY/vong_xoay.txt");
							File vongXoayFile = new File(vongXoayPath);
							if(vongXoayFile.exists()){
								vongXoayFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelData(vongXoayPath);
							downloadActive = true;
						}
						return;
					}
					if(luckyImageChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -5;
							prepareDownload();
							String luckyImagePath = workingDir.concat("/VONGXOAY/vongxoayimg");
							File luckyImageFile = new File(luckyImagePath);
							if(luckyImageFile.exists()){
								luckyImageFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelImage(luckyImagePath);
							downloadActive = true;
						}
						return;
					}
					if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
						return;
					}
					if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
						return;
					}
				}
				// Reached when no further item is pending, and also for -2 and for any negative
				// step not handled above.
				startDownloadProcess(false);
			}
			else
				if (downloadCount < 3) { // retry downloading
					needsRetry = true;
					showBlockCommand(0);
				} else {
					// From the update info step onward, a failure ends the sequence instead of
					// asking for a retry.
					startDownloadProcess(false);
					showBlockCommand(1);
				}
		} else { // success

			// Step -10 succeeded. It is reported with the same downloadId that was used to start
			// it.
			if(downloadCount == -10){
				downloadCount = 0;
				if(karaokeFragment!=null){
					karaokeFragment.onDownloadFinished(true, downloadId);
				}
			}else
			if(downloadCount == -8){
				danceChanged = false;
				SettingsHelper.init(getApplicationContext());
				SettingsHelper.setDanceVersion(danceVersion);
				if(khieuVuPending){
					downloadCount = -9;
					prepareDownload();
					String kvXlsFilePath = workingDir.concat("/YOUTUBE/sc_khieuvu.xls");
					File kvXlsFile = new File(kvXlsFilePath);
					if(kvXlsFile.exists()){
						kvXlsFile.delete();
					}
					busy2 = false;
					((MyApplication)getApplication()).downloadKhieuVuList(kvXlsFilePath, "CK_KHIEUVU");
				}else{
					loadSongLists();
				}
			}else
			if(downloadCount == -9){
				khieuVuPending = false;
				SettingsHelper.init(getApplicationContext());
				SettingsHelper.setKhieuVuVersion(kvVersion);
				loadSongLists();
			}
			else{
				final String dbPath = workingDir.concat("/MEGIDX");
				final String lyricPath = workingDir.concat("/LYRICS");
				new File(dbPath);
				new File(lyricPath);

				// Chain order on success: -1 song list, -3 offline list, -4 wheel data, -5 wheel
				// image, -6 hidden list, -7 samba list, then the database. Each step starts the
				// first item still flagged after it. If nothing is flagged, the lists are
				// reloaded.
				if (downloadCount == -7) {
					SettingsHelper.init(getApplicationContext());
					SettingsHelper.setSambaVersion(sambaVersion);
					if(dataChanged){
						// Set to 0 and then incremented to 1, so the next successful result runs
						// the lyrics step.
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
					}else{
						// End of the chain: reload the lists, refresh the open tab, clear the
						// static currentDevice and notify the application.
						loadSongLists();
						refreshTypeView(currentTab);
						currentDevice = null;
						((MyApplication)getApplication()).notifyDataLoaded();
					}
				}else
				if(downloadCount == -6){
					SettingsHelper.init(getApplicationContext());
					SettingsHelper.setHiddenListVersion(hiddenListVersion);

					// The download goes to HIDDENLIST.tmp and is copied over HIDDENLIST only after
					// it succeeds, so a failed download never replaces the live list.
					try {
						String hiddenListTmpPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST");
						InputStream is = new FileInputStream(hiddenListTmpPath);
						OutputStream os = new FileOutputStream(hiddenListPath);
						copyStream(is, os);
						is.close();
						os.flush();
						os.close();
						// 0 means the last copy worked. Otherwise this holds the time of the
						// failed copy.
						lastErrorTime = 0L;
					} catch (Exception e1) {
						e1.printStackTrace();
						lastErrorTime = System.currentTimeMillis();
					}

					// When the hidden list was fetched on its own, the result is applied to the
					// open screen and the chain does not continue.
					if(isHiddenListPending) {
						// The stamp is re-read here so that a later failed refresh restores this
						// new list.
						MyApplication.hiddenListStamp = MyApplication.readHiddenListStamp();
						if(hiddenManager != null){
							hiddenManager.reloadHiddenList();
						}else if(currentDevice != null) {
							// Dance mode is switched on only when the current device's songId is
							// 1.
							switchDanceMode(currentDevice.songId == 1);
						}
						isHiddenListPending = false;
					}else if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
					}else if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
					}else{
						loadSongLists();
						refreshTypeView(currentTab);
						currentDevice = null;
						((MyApplication)getApplication()).notifyDataLoaded();
					}
				}else
				if(downloadCount == -5){
					SettingsHelper.init(getApplicationContext());
					SettingsHelper.setWheelImageVersion(luckyImageVersion);
					if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
					}else if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
					}else{
						loadSongLists();
						refreshTypeView(currentTab);
						currentDevice = null;
						((MyApplication)getApplication()).notifyDataLoaded();
					}
				}else
				if(downloadCount == -4){
					SettingsHelper.init(getApplicationContext());
					SettingsHelper.setWheelDataVersion(luckyDataVersion);
					if(luckyImageChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -5;
							prepareDownload();
							String luckyImagePath = workingDir.concat("/VONGXOAY/vongxoayimg");
							File luckyImageFile = new File(luckyImagePath);
							if(luckyImageFile.exists()){
								luckyImageFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelImage(luckyImagePath);
							downloadActive = true;
						}
					}else if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
					}else if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
					}else{
						loadSongLists();
						refreshTypeView(currentTab);
						currentDevice = null;
						((MyApplication)getApplication()).notifyDataLoaded();
					}
				}else if(downloadCount == -3){

					SettingsHelper.init(getApplicationContext());

					// In appMode 0 the list carries a key when deviceVersion is at least
					// minKeyVersion. Otherwise it carries a list version.
					if(MyApplication.appMode == 0){
						if(MyApplication.deviceVersion >= MyApplication.minKeyVersion){
							// The key goes into memory first. Under flagReset the step returns
							// before the key is persisted and before any later item starts.
							MyApplication.offlineKey = keyData;

							if(flagReset){
								flagReset = false;
								syncOfflineDownloadList();
								if(currentFragmentCallback != null) currentFragmentCallback.refreshList();
								if(onlineManager != null){
									onlineManager.refresh();
								}
								return;
							}

							// Base64.DEFAULT inserts line breaks, so any reader of this setting
							// has to decode it with Base64 as well.
							String k = Base64.encodeToString(keyData, Base64.DEFAULT);
							SettingsHelper.setOfflineKey(k);
						}else{
							// Under flagReset only the in-memory version is updated. The stored
							// version stays unchanged.
							MyApplication.offlineListVersion = listOfflineVersion;

							if(flagReset){
								flagReset = false;
								syncOfflineDownloadList();
								if(currentFragmentCallback != null) currentFragmentCallback.refreshList();
								if(onlineManager != null){
									onlineManager.refresh();
								}
								return;
							}
							SettingsHelper.setYoutubeListVersion(listOfflineVersion);
						}
					}else{
						SettingsHelper.setOfflineListVersion(listOfflineVersion);
					}
					if(luckyDataChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -4;
							prepareDownload();
							String vongXoayPath = workingDir.concat("/VONGXOAY/vong_xoay.txt");
							File vongXoayFile = new File(vongXoayPath);
							if(vongXoayFile.exists()){
								vongXoayFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelData(vongXoayPath);
							downloadActive = true;
						}
					}else if(luckyImageChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -5;
							prepareDownload();
							String luckyImagePath = workingDir.concat("/VONGXOAY/vongxoayimg");
							File luckyImageFile = new File(luckyImagePath);
							if(luckyImageFile.exists()){
								luckyImageFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelImage(luckyImagePath);
							downloadActive = true;
						}
					}else if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
					}else if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
					}else{
						loadSongLists();
						refreshTypeView(currentTab);
						currentDevice = null;
						((MyApplication)getApplication()).notifyDataLoaded();
					}
				}
				else
				if (downloadCount == -2) {
					// Step -2 reads an add list from Excel instead of chaining. The loading view
					// stays up, and busy2 stays true while addDataManager works on the songs.
					if (contentLayout.getVisibility() != LinearLayout.GONE) {
						contentLayout.setVisibility(LinearLayout.GONE);
					}
					if (loadingLayout.getVisibility() != LinearLayout.VISIBLE) {
						loadingLayout.setVisibility(LinearLayout.VISIBLE);
					}
					busy2 = true;
					downloadActive = false;
					ArrayList<SongInfo> addList = readAddListFromExcel();
					// An empty list shows the usb_check_2 message and nothing is handed on.
					if(addList.size() > 0){
						if(addDataManager != null){
							addDataManager.setSongs(addList);
						}
					}else{
						showMessage(getResources().getString(vn.com.hanhphuc.karremote.R.string.usb_check_2));
					}
				}
				else
				if (downloadCount == -1) {
					SettingsHelper.init(getApplicationContext());
					// appMode 0 keeps its song list version under a separate YouTube key.
					if(MyApplication.appMode == 0){
						SettingsHelper.setYoutubeSongListVersion(dataListVersion);
					}else{
						SettingsHelper.setSongListVersion(dataListVersion);
					}
					if(listOfflineChanged){
						downloadCount = -3;
						prepareDownload();
						// appMode 0 downloads YOUTUBELIST by name. The other modes download
						// listOffline.txt. Any old copy is deleted before the new download starts.
						String tmpPath3 = workingDir.concat("/YOUTUBE/listOffline.txt");
						if(MyApplication.appMode == 0){
							tmpPath3 = workingDir.concat("/YOUTUBE/YOUTUBELIST");
						}
						File offlineFilePath = new File(tmpPath3);
						if(offlineFilePath.exists()){
							offlineFilePath.delete();
						}
						busy2 = false;
						if(MyApplication.appMode == 0){
							((MyApplication)getApplication()).downloadYoutubeList(tmpPath3, "YOUTUBELIST");
						}else{
							((MyApplication)getApplication()).downloadOfflineList(tmpPath3);
						}
						downloadActive = true;
					}else if(luckyDataChanged){
						// The wheel data and wheel image are fetched only in appMode 6. In any
						// other mode these branches start nothing.
						if(MyApplication.appMode == 6){
							downloadCount = -4;
							prepareDownload();
							String vongXoayPath = workingDir.concat("/VONGXOAY/vong_xoay.txt");
							File vongXoayFile = new File(vongXoayPath);
							if(vongXoayFile.exists()){
								vongXoayFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelData(vongXoayPath);
							downloadActive = true;
						}
					}else if(luckyImageChanged){
						if(MyApplication.appMode == 6){
							downloadCount = -5;
							prepareDownload();
							String luckyImagePath = workingDir.concat("/VONGXOAY/vongxoayimg");
							File luckyImageFile = new File(luckyImagePath);
							if(luckyImageFile.exists()){
								luckyImageFile.delete();
							}
							busy2 = false;
							((MyApplication)getApplication()).downloadWheelImage(luckyImagePath);
							downloadActive = true;
						}
					}else if(hiddenListChanged){
						downloadCount = -6;
						prepareDownload();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						prepareDownload();
						String sambaXLS = workingDir.concat("/addListSamba.xls");
						File xlsFile = new File(str);
						if(xlsFile.exists()){
							xlsFile.delete();
						}
						busy2 = false;
						((MyApplication)getApplication()).downloadSambaList(sambaXLS);
						downloadActive = true;
					}else if(dataChanged){
						downloadCount = 0;
						busy2 = false;
						String megIdxFilePath = workingDir.concat("/MEGIDX");
						((MyApplication)getApplication()).downloadDatabase(megIdxFilePath);
						downloadActive = true;
						downloadCount ++;
					}else{
						loadSongLists();
						refreshTypeView(currentTab);
						currentDevice = null;
						((MyApplication)getApplication()).notifyDataLoaded();
					}
				}
				else
				if (downloadCount == 1) {
					// Step 1 runs after the database download has succeeded. The next success
					// moves to step 2.
					downloadActive = true;
					((MyApplication)getApplication()).downloadLyrics(lyricPath);
					downloadCount ++;
				}
				else //extract database
				if (downloadCount == 2) {
					downloadActive = true;
					String appDir;
					if (Environment.getExternalStorageState().equals("mounted")) {
						appDir = Environment.getExternalStorageDirectory().toString()
								.concat(String.format("/%s/%s", "Android/data", getPackageName()));
						File appDirFile = new File(appDir);
						if (!appDirFile.exists()) {
							appDirFile.mkdir();
						}
					} else {
						appDir = "";
					}
					String picturePath = appDir.concat("/PICTURE");
					File pictureDir = new File(picturePath);
					if (!pictureDir.exists()) {
						pictureDir.mkdir();
					}
					String uItunesPath = appDir.concat("/MEGIDX");
					String sLyricPath = appDir.concat("/LYRICS");
					File uItunesDb = new File(uItunesPath);
					File sLyricDb = new File(sLyricPath);

					if (contentLayout.getVisibility() != LinearLayout.GONE) {
						contentLayout.setVisibility(LinearLayout.GONE);
					}
					if (loadingLayout.getVisibility() != LinearLayout.VISIBLE) {
						loadingLayout.setVisibility(LinearLayout.VISIBLE);
					}

					// Reset so that a cancel from an earlier run does not stop this import.
					isCancelled = false;

					// A dialog cannot be shown on an activity that is finishing, so the popup is
					// skipped and the import still starts.
					if(!isFinishing()){
						updatePicView.setPopupLayout(5);
						isCancelled = false;
						popupDialog.setCancelable(false);
						popupDialog.getWindow().setGravity(Gravity.CENTER);
						WindowManager.LayoutParams param = popupDialog.getWindow().getAttributes();
						popupDialog.getWindow().setAttributes(param);
						popupDialog.show();
					}

					// The import runs on its own thread. downloadCount is not advanced here.
					DatabaseDeleteHandler deleteHandler = new DatabaseDeleteHandler(this, appDir, uItunesDb, sLyricDb);
					// load and update the song list off the UI thread
					new Thread(new ImportDatabaseRunnable(this, appDir, pictureDir, uItunesPath, sLyricPath, deleteHandler)).start();

				} else if (downloadCount == 3) {
					((MyApplication)getApplication()).beginPictureUpdate();
					// Step 3 fetches update_t.xml and moves to step 4, which parses that file.
					downloadActive = true;
					String updateFilePath = workingDir.concat("/update_t.xml");
					((MyApplication)getApplication()).downloadUpdateInfo(updateFilePath);
					downloadCount ++;

				} else if (downloadCount == 4) {
					try {
						downloadActive = true;
						contentLayout.setVisibility(LinearLayout.GONE);
						// Pictures with an id above the saved version count as new. With nothing
						// saved yet the version is 0, so every picture counts as new.
						savedPictureVersion = getSharedPreferences("UpdatePicFile", 0).getInt("saveVersion", 0);
						String updateFilePath = workingDir.concat("/update_t.xml");
						// Every picture element needs id, link and size children that hold numbers
						// where expected. A missing child or a bad number throws and ends the
						// sequence through the catch below.
						NodeList pictures = XmlDocumentParser.parse(new FileInputStream(updateFilePath))
								.getElementsByTagName("picture");
						// Cleared here so that a repeated check does not queue the same pictures
						// twice.
						fileNames.clear();
						totalDownloadBytes = 0L;
						for (int i = 0; i < pictures.getLength(); i++) {
							Element picture = (Element) pictures.item(i);
							String idText = picture.getElementsByTagName("id").item(0).getTextContent();
							int id = Integer.parseInt(idText);
							String link = picture.getElementsByTagName("link").item(0).getTextContent();
							String size = picture.getElementsByTagName("size").item(0).getTextContent();
							if (id > maxPictureId) {
								maxPictureId = id;
							}
							// Example: with a saved version of 12 and ids 10, 13 and 15 with sizes
							// 1048576 and 524288 for 13 and 15, fileNames holds "13-…" and "15-…"
							// and totalDownloadBytes is 1572864.
							if (id > savedPictureVersion) {
								fileNames.add(new StringBuilder(String.valueOf(idText)).append("-").append(link).toString());
								totalDownloadBytes += (long) Integer.valueOf(size).intValue();
							}
						}
						// Nothing is newer than the saved version. After an update this hands over
						// to checkUpdateAction(1). Otherwise the sequence ends.
						if (maxPictureId <= savedPictureVersion) {
							if (checkAfterUpdate) {
								downloadActive = false;
								checkAfterUpdate = false;
								checkUpdateAction(1);
								return;
							}
							startDownloadProcess(false);
							return;
						}
						if(!isFinishing()){
							updatePicView.setOnPopupUpdatePicListener(new DialogActionListener(this));
							// Bytes are converted to megabytes for the popup. For example, 1572864
							// bytes shows as 1.5.
							updatePicView.setTotalDown(totalDownloadBytes / 1024.0F / 1024.0F);
							updatePicView.setServerName(((MyApplication)getApplication()).getServerInfo().name);
							updatePicView.setPopupLayout(3);
							popupDialog.getWindow().setGravity(Gravity.CENTER);
							isCancelled = false;
							WindowManager.LayoutParams param = popupDialog.getWindow().getAttributes();
							popupDialog.getWindow().setAttributes(param);
							popupDialog.show();
						}
						// The picture downloads start only through DialogActionListener once the
						// user answers the popup.
						return;
					} catch (Exception e) {
						downloadActive = false;
						startDownloadProcess(false);
					}
				}
				else if(downloadedCount < fileNames.size()) {
					// Index 1 is the text between the first and second dash. That is the whole
					// link only while the link itself contains no dash.
					downloadFileToAppDir(fileNames.get(downloadedCount).split("-")[1]);
				}
				else { //everything is done
					// All queued pictures are fetched, so the sequence ends as a success.
					startDownloadProcess(true);
				}
			}
		}
	}
}
