package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.RemoteControlCallback;
import vn.com.telremex.Touch.BlockCommand.MessageDialog;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Hi_W.HiWPresenter;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDefaultControlView;
import vn.com.telremex.Touch.CustomView.TouchDeleteSearchView;
import vn.com.telremex.Touch.CustomView.TouchFavouriteTypeView;
import vn.com.telremex.Touch.CustomView.TouchHotSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchKhieuVuView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchPopupViewExitApp;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.Touch.CustomView.TouchRepeatView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchViewBack;
import vn.com.telremex.Touch.CustomView.TouchViewListener;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.CustomView.ViewFlower;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.control.LanguageCallbacks;
import vn.com.telremex.Touch.event.ActionListener;
import vn.com.telremex.Touch.listener.ControlListener;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.listener.PlaylistListener;
import vn.com.telremex.Touch.listener.TouchUpdateListener;
import vn.com.telremex.Touch.player.PlayerViewListener;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.application.AppSettings;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

public class TouchMainActivity extends FragmentActivity implements LyricTickListener, RemoteControlCallback, PopupListener,
		DrawerListener, TouchViewListener, HiWListener, KeyboardListener, TouchUpdateListener, ControlListener,
		PlaylistListener, DeviceListener, LanguageCallbacks, ActionListener, PlayerViewListener, SelectListListener,
		PlaybackListener {

	TouchRepeatView repeatView;
	TouchDanceLinkView danceLinkView;
	private LinearLayout mainLayout;
	TouchViewBack viewBack;
	TouchDefaultControlView defaultControlView;

	private ViewFlower flowerView;

	TouchTickListener drawerHelper;
	TouchPlayerListener currentFragmentCallback;
	TouchStateListener connectionManager;
	Context appContext;
	Dialog exitDialog;

	private TouchPopupViewExitApp exitAppView;

	TouchHotSongTypeView hotSongTypeView;
	TouchFavouriteTypeView favouriteTypeView;
	YouTubeTypeView youTubeTypeView;
	private SoundCloudTypeView soundCloudTypeView;
	TouchMyGroupView myGroupView;
	TouchSearchView searchView;
	private TouchDeleteSearchView deleteSearchView;
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	LinearLayout drawerContentLayout;
	LinearLayout clearSearchLayout;
	RelativeLayout rootLayout;

	TouchMyDrawerLayout drawerLayout;
	TouchKhieuVuView khieuVuView;
	TouchVolumnView volumeView;
	MessageDialog blockCommandDialog;
	TouchSingerView singerView;

	Dialog progressDialog;
	Dialog progressDialog2;
	Dialog popupDialog;

	public static String currentTab = "";

	HiWPresenter connectionManager2;
	AppSettings loadTask;
	private StartupCheckTask syncTask;

	private Timer refreshTimer;
	private Timer popupTimer;

	private ArrayList<Range> deviceList;

	/**
	 * null means no device is connected. This field is static, so every instance of the activity
	 * shares it.
	 */
	public static PlayerState currentDevice = null;

	TouchPopupViewUpdatePic updatePicView;
	TouchEventListener karaokeFragment;

	Timer timer2;

	String logTag = "MainActivity";
	boolean isResumed = false;
	boolean isLoading3;
	boolean downloadActive;
	boolean busy2;
	boolean isLoading2;
	public boolean isConnecting2;
	boolean isReady;
	private boolean isSearching;
	boolean isWaitingResponse;
	boolean isLoading;
	boolean flagY;

	int lastSearchType;
	private int retryCount;
	private int retryCount3;
	private int listOfflineVersion;
	int currentType;
	int lastFocusIdx;
	int currentPage;

	private long lastClickTime;
	long lastUpdateTime;
	long pendingDelay;
	long downloadCounter;

	String lastKeyword;
	String currentData;

	public EditText ipInput;
	public EditText searchInput;
	public EditText passwordInput;

	public static boolean busy = false;
	public static int activeFlag = 0;

	public static ArrayList<SongItem> songList = new ArrayList<SongItem>();

	public final String getCurrentSongName() {
		return this.myGroupView.getCurrectSongName();
	}

	public final String getNextSongName() {
		return myGroupView.getNextSongName();
	}

	public final int getCurrentNextIndex() {
		return this.myGroupView.getCurrentNextIdx5();
	}

	public final void resetPlayback() {
		// scoreStopped is set and downloadCounter cleared before handleUpdateTocStep(1, 0) runs.
		MyApplication.scoreStopped = true;

		downloadCounter = 0;
		handleUpdateTocStep(1, 0);
	}

	public final void showPopup() {
		try {
			updatePicView.setPopupLayout(10);

			popupDialog.getWindow().setGravity(Gravity.CENTER);
			WindowManager.LayoutParams params = popupDialog.getWindow().getAttributes();
			popupDialog.getWindow().setAttributes(params);

			if (!busy) {
				this.popupDialog.show();
			}
			// The refresh is posted even when busy suppressed the popup.
			new Handler().postDelayed(new SettingsRefreshRunnable(this), 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startLoadingTask() {
		// The page and pending delay are reset before the task starts, so it begins from page 0.
		currentPage = 0;
		pendingDelay = 0;
		new ViralVideoTask(this, (byte) 0).execute();
	}

	@Override
	public final void onConnectRequested() {
		flagY = true;
		if (currentDevice == null) {
			((MyApplication) getApplication()).resetConnection();
		}
		showListDeviceFragment("");
	}

	@Override
	public final void onTabSelected(int position) {
		if (position == 0) {
			if (myGroupView == null) {
				cancelRefreshTimer();
			} else {
				// A zero pendingDelay means no refresh is wanted, so the existing timer is left
				// alone. Otherwise it is cancelled before a new one is created, so only one
				// ViralCheckTask is pending.
				if (pendingDelay != 0) {
					cancelRefreshTimer();
					this.refreshTimer = new Timer();
					refreshTimer.schedule(new ViralCheckTask(this), pendingDelay);
				}
			}
		} else {
			cancelRefreshTimer();
		}
	}

	@Override
	public final void onPlaylistChanged(int tabType, int position, String keyword) {
		// In the foreground the update is applied 200 ms later by UpdateStateRunnable. In the
		// background it is applied at once, and only when a fragment callback exists. keyword must
		// not be null.
		if (MyApplication.isForeground) {
			if (keyword.equals("")) {
				currentData = "";
				if (searchInput != null) {
					searchInput.setText("");
				}
			}

			// deleteSearchView is only ever shown here, never hidden.
			if (keyword.length() > 0) {
				deleteSearchView.setVisibility(View.VISIBLE);
			}

			if (searchView.getTextSearch().trim().equals("")) {
				clearSearchLayout.setVisibility(View.INVISIBLE);
			} else {
				clearSearchLayout.setVisibility(View.VISIBLE);
			}

			new Handler().postDelayed(new UpdateStateRunnable(this, position, keyword, tabType), 200);
		} else {
			if (keyword.length() > 0) {
				deleteSearchView.setVisibility(View.VISIBLE);
			}

			if (currentFragmentCallback != null) {
				// The search input is closed before currentType changes, so the check compares
				// against the previous tab.
				if (currentType != position) {
					closeSearchInput();
				}

				currentType = position;
				lastSearchType = tabType;
				lastFocusIdx = position;
				lastKeyword = keyword;

				currentFragmentCallback.onItemChanged(tabType, position, keyword);
			}
		}
	}

	@Override
	public final void onQueueAdd(String error) {
		String log = "deviceSendRequestDidFailedWithError = " + error;
		// busy2 is set for every reported error, including ones that match no branch.
		busy2 = true;
		if (error.equals("busy socket")) {
			isWaitingResponse = false;
		} else if (error.equals("read socket")) {
			isWaitingResponse = false;
		} else if (error.equals("sync timeout")) {
			((MyApplication) getApplication()).resetConnection();
		} else if (error.equals("yt_down_full")) {
			showMessage(appContext.getString(R.string.youtube_down_9));
		} else if (error.equals("yt_down_limit")) {
			showMessage(appContext.getString(R.string.youtube_down_10));
		} else if (error.equals("yt_down_exist")) {
			showMessage(appContext.getResources().getString(R.string.youtube_down_11));
		} else if (error.equals("toc_modi_noUsb")) {
			showMessage(appContext.getString(R.string.toc_mod_2));
		} else if (error.equals("toc_modi_notInsideUsb")) {
			showMessage(appContext.getString(R.string.toc_mod_3a));
		} else if (error.equals("toc_modi_notInsideTOC")) {
			showMessage(appContext.getString(R.string.toc_mod_3b));
		} else if (error.equals("toc_modi_busy")) {
			showMessage(appContext.getString(R.string.toc_mod_4));
		} else if (error.equals("toc_modi_full")) {
			showMessage(appContext.getString(R.string.toc_mod_5));
		} else if (error.equals("toc_modi_limit")) {
			showMessage(appContext.getString(R.string.toc_mod_6));
		} else if (error.equals("lucky_notsupport")) {
			showMessage(appContext.getString(R.string.lucyroll_1));
		} else if (error.startsWith("yt_90xx_down_status")) {
			try {
				// The expected form is "yt_90xx_down_status@&@<code>". Codes 2 to 6 each show a
				// message, and any other code is ignored silently. A missing code or a non-numeric
				// code is caught below.
				switch (Integer.parseInt(error.split("@&@")[1])) {
				case 2:
					showMessage(appContext.getString(R.string.dialog_90xx_err_1));
					break;
				case 3:
					showMessage(appContext.getString(R.string.dialog_90xx_err_2));
					break;
				case 4:
					showMessage(appContext.getString(R.string.dialog_90xx_err_3));
					break;
				case 5:
					showMessage(appContext.getString(R.string.dialog_90xx_err_4));
					break;
				case 6:
					showMessage(appContext.getString(R.string.dialog_90xx_err_5));
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void updateSingerName(String info, String singerName) {
		// Any type other than SINGER or MUSICIAN clears the displayed name.
		if (singerName.equals("SINGER")) {
			info = SongSearch.lookupText(appContext, info);
			searchView.setNameCharacter(info);
		} else {
			if (singerName.equals("MUSICIAN")) {
				info = SongSearch.lookupAlias(appContext, info);
				searchView.setNameCharacter(info);
			} else {
				searchView.setNameCharacter("");
			}
		}
	}

	/**
	 * Blocking network and file I/O runs on the calling thread, copied in 1 MiB chunks (1048576 =
	 * 1024 * 1024). The loop ends when read returns 0 or -1.
	 */
	public final void downloadFileAsync(String url, String filePath, int difference) {
		try {
			File file = new File(filePath);
			URL connection = new URL(url);
			DataInputStream input = new DataInputStream(connection.openStream());

			DataOutputStream output = new DataOutputStream(new FileOutputStream(file));
			byte data[] = new byte[1048576];

			int bytesRead = 0;
			while ((bytesRead = input.read(data, 0, 1048576)) > 0) {
				// Clearing downloadActive from elsewhere abandons the transfer at the next chunk.
				// It dismisses progressDialog and returns before showStatus, so the file on disk
				// stays partial.
				if (downloadActive) {
					output.write(data, 0, bytesRead);
				} else {
					progressDialog.dismiss();
					return;
				}
			}
			input.close();
			output.flush();
			output.close();

			showStatus(1, difference);

		} catch (Exception e) {
			downloadActive = false;
			MyApplication.lastDownloadErrorTime = System.currentTimeMillis();
			deleteCachedFiles();
		}
	}

	@Override
	public final void onListLoaded(ArrayList<DeviceInfo> devices) {
		String log;

		// While the activity is not resumed, the scan result is dropped and only the waiting flag
		// is cleared, so a later scan can start.
		if (!isResumed) {
			isWaitingResponse = false;
		} else {
			ArrayList<DeviceInfo> temp;
			temp = new ArrayList<DeviceInfo>();
			if (devices.size() > 0) {
				for (DeviceInfo device : devices) {
					log = "IP : " + device.address + " -- model = " + device.model;

					// Duplicates are removed with contains, so two entries count as the same
					// device only if DeviceInfo.equals says so.
					if (!temp.contains(device)) {
						temp.add(device);
					}
				}
			}

			((MyApplication) getApplication()).setDeviceList(temp);

			// Every early return below clears isWaitingResponse and tells connectionManager
			// onReady and setActive(false). The AppSettings branch leaves both set until its
			// callback runs.
			if (!((MyApplication) getApplication()).isDeviceFound()) {
				((MyApplication) getApplication()).getSelectedDevice();
				if (connectionManager != null) {
					connectionManager.onReady();
					connectionManager.setActive(false);
				}
				log = logTag;
				isWaitingResponse = false;
				return;
			}

			if (connectionManager != null) {
				connectionManager.setActive(true);
			}

			// A single discovered device of model 3 or 1 is connected to automatically, but only
			// when nothing is connected yet and flagY is set; onConnectRequested sets flagY and
			// resetState clears it. The connect itself runs from a Timer about 1 ms later, off
			// this callback.
			if (temp.size() == 1 && (temp.get(0).model == 3 || temp.get(0).model == 1)) {

				DeviceInfo device = temp.get(0);

				if (currentDevice == null && this.flagY) {
					device.state = 1;
					device.password = "1234";
					new Timer().schedule(new SongRefreshTimerTask(this, device), 1);
				}

				if (connectionManager != null) {
					connectionManager.onReady();
					connectionManager.setActive(false);
				}

				isWaitingResponse = false;
				return;
			}

			if (currentDevice == null) {
				temp = ((MyApplication) getApplication()).getDeviceList();
				if (temp != null && temp.size() > 0) {
					// The login task is created only once while loadTask is null; nothing here
					// resets it, so later scans reuse the first task.
					if (loadTask == null) {
						log = logTag;
						loadTask = new AppSettings(temp, this);
						loadTask.setListener(new LoginCallback(this));
						loadTask.execute();
					}
				}
			} else {
				log = logTag;

				if (connectionManager != null) {
					connectionManager.onReady();
					connectionManager.setActive(false);
				}

				isWaitingResponse = false;
			}
		}
	}

	@Override
	public final void onDeviceSelected(DeviceInfo device) {
		// A selection only replaces the connection when a device is already connected. The old one
		// is disconnected before the new handler is installed.
		if (currentDevice != null) {
			((MyApplication) getApplication()).disconnectDevice();
			((MyApplication) getApplication()).setConnectionHandler(new ServerResponseHandler(this, device));
		}
	}

	@Override
	public final void onPlayYouTube(SongItem songItem) {
		// On model 6, tapping a song that is already downloaded does nothing, and the tap does not
		// start the debounce window.
		if (MyApplication.deviceModel == 6 && songItem.downloaded == true) {
			return;
		}

		// lastClickTime is shared with onDownloadYouTube, so a tap on either action blocks both
		// for 500 ms.
		if (System.currentTimeMillis() - lastClickTime >= 500) {
			lastClickTime = System.currentTimeMillis();

			String log = "onPlayYouTube -- " + songItem.songId + " -- " + songItem.subtitle;

			if (MyApplication.deviceModel == 6 && songItem.visible == true) {
				showLyricDialog(1, songItem, appContext.getString(R.string.youtube_xemthu_1a),
						appContext.getString(R.string.youtube_xemthu_1b));
				return;
			}

			if (MyApplication.deviceModel == 6 && (MyApplication.youTubeDownloadBusy || MyApplication.youTubeDownloadPending)
					&& !songItem.starred) {
				showMessage(getResources().getString(R.string.youtube_down_4));
			}
		}
	}

	@Override
	public final void onPlaySong(SongItem song, int position) {
		// Only the upper bound is checked; a negative position would still throw in
		// deviceList.get.
		if (position >= deviceList.size()) {
			return;
		}

		Range range = deviceList.get(position);
		// Models 2, 4, 5, 7, 10, 11 and 12 always send rank 0; every other model sends the song's
		// rank.
		if (MyApplication.deviceModel != 2 && MyApplication.deviceModel != 4 && MyApplication.deviceModel != 10
				&& MyApplication.deviceModel != 11 && MyApplication.deviceModel != 7 && MyApplication.deviceModel != 12
				&& MyApplication.deviceModel != 5) {
			((MyApplication) getApplication()).sendPlayRequest(range.end, song.rank, position);
		} else {
			((MyApplication) getApplication()).sendPlayRequest(range.end, 0, position);
		}
	}

	@Override
	public final void onHelloVisibilityChanged(boolean state) {
		String log = "OnShowHideHello() - " + state;
		((MyApplication) getApplication()).sendCommand((byte) 24, state ? 1 : 0);
	}

	@Override
	public final void onDisconnect() {
		String tag = logTag;
		showListDeviceFragment("");
	}

	@Override
	public final void onSetMode(int mode) {
		((MyApplication) getApplication()).sendCommand((byte) 4, mode);
	}

	public final void showMessage(String message) {
		aFHidePopups();
		// While a message dialog is already up, a new message is dropped rather than queued.
		if (blockCommandDialog == null) {
			blockCommandDialog = new MessageDialog(appContext, getWindow());
			blockCommandDialog.callback = new DialogCancelListener(this);
			blockCommandDialog.showMessage(message);

			// Any earlier timer is cancelled first, so only one 3000 ms HandlerPingTask is ever
			// pending.
			if (popupTimer != null) {
				popupTimer.cancel();
				popupTimer = null;
			}

			this.popupTimer = new Timer();
			popupTimer.schedule(new HandlerPingTask(this), 3000);
		}
	}

	public final void downloadUpdateFile(String url, String filePath) {
		try {
			File file = new File(filePath);
			URL connection = new URL(url);
			DataInputStream input = new DataInputStream(connection.openStream());

			DataOutputStream output = new DataOutputStream(new FileOutputStream(file));
			byte data[] = new byte[1048576];

			int bytesRead = 0;
			// This is the same transfer pattern as downloadFileAsync, but isReady controls
			// cancellation and runOnUi(1) reports completion.
			while ((bytesRead = input.read(data, 0, 1048576)) > 0) {
				if (isReady) {
					output.write(data, 0, bytesRead);
				} else {
					progressDialog.dismiss();
					return;
				}
			}
			input.close();
			output.flush();
			output.close();
			runOnUi(1);
		} catch (Exception e) {
			isReady = false;
			MyApplication.lastDownloadErrorTime = System.currentTimeMillis();
		}
	}

	@Override
	public final void onDownloadYouTube(SongItem songItem) {
		if (System.currentTimeMillis() - lastClickTime < 500) {
			return;
		}

		lastClickTime = System.currentTimeMillis();
		String log = "onDownYouTube -- " + songItem.songId + " -- " + songItem.subtitle;

		// 0 means a download is already running. Otherwise it is 1 for a different song than
		// downloadingSongId and 2 for the song already being downloaded. Each value selects its
		// own dialog text below.
		int playerState = MyApplication.youTubeDownloading ? 0 : (songItem.songId != MyApplication.downloadingSongId ? 1 : 2);

		if (playerState == 0) {
			showMessage(appContext.getString(R.string.youtube_down_3));
		} else if (playerState == 1) {
			showLyricDialog(2, songItem, appContext.getString(R.string.youtube_down_1), appContext.getString(R.string.youtube_down_2));
		} else {
			showLyricDialog(3, songItem, appContext.getString(R.string.youtube_down_5), appContext.getString(R.string.youtube_down_6));
		}
	}

	@Override
	public final void onSetRepeat(boolean isBool) {
		((MyApplication) getApplication()).sendCommand((byte) 19, isBool ? 0 : 1);
	}

	@Override
	public final void showExitDialog() {
		String log = logTag;

		int width = 1;

		this.exitDialog = new Dialog(this);
		// FEATURE_NO_TITLE (value 1) must be requested before setContentView, or Android throws.
		this.exitDialog.requestWindowFeature(width);
		this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.exitDialog.setContentView(R.layout.touch_item_popup_exit_app);

		WindowManager.LayoutParams params = this.exitDialog.getWindow().getAttributes();
		// -1 is MATCH_PARENT for both sides. 1160 = 1024 + 128 + 8, which is FLAG_FULLSCREEN,
		// FLAG_KEEP_SCREEN_ON and FLAG_NOT_FOCUSABLE.
		params.height = -1;
		params.width = -1;
		params.flags = 1160;

		this.exitDialog.show();

		// The popup view is looked up only after show, once the dialog's content has been
		// inflated.
		this.exitAppView = (TouchPopupViewExitApp) this.exitDialog.findViewById(R.id.myPopupExit);
		this.exitAppView.setOnPopupExitAppListener(new ExitDialogCallback(this));
	}

	@Override
	public final void onVolume(int length) {
		String log = "deviceDidReceiveHeader()==> content length: " + length;
		// length is only logged; the only effect is keeping the screen on.
		setKeepScreenOn(true);
	}

	public final void showBlockMessage(String message) {
		aFHidePopups();
		if (blockCommandDialog == null) {
			blockCommandDialog = new MessageDialog(appContext, getWindow());
			blockCommandDialog.callback = new ClearBlockCallbackA(this);
			// Unlike showMessage, this dialog does not dismiss itself and no timer is scheduled.
			blockCommandDialog.autoDismiss = false;
			blockCommandDialog.showMessage(message);
		}
	}

	public final void downloadFileWithProgress(String url, String filePath) {
		try {
			File file = new File(filePath);
			URL connection = new URL(url);
			DataInputStream input = new DataInputStream(connection.openStream());

			DataOutputStream output = new DataOutputStream(new FileOutputStream(file));
			byte data[] = new byte[1048576];

			int bytesRead = 0;
			// This is the same transfer pattern, but isConnecting2 controls cancellation and a
			// failure clears the video cache.
			while ((bytesRead = input.read(data, 0, 1048576)) > 0) {
				if (isConnecting2) {
					output.write(data, 0, bytesRead);
				} else {
					progressDialog.dismiss();
					return;
				}
			}
			input.close();
			output.flush();
			output.close();
			showStep(1);
		} catch (Exception e) {
			isConnecting2 = false;
			MyApplication.lastDownloadErrorTime = System.currentTimeMillis();
			clearVideoCache();
		}
	}

	@Override
	public final void onSetHelloMode(boolean isActive) {
		if (isActive) {
			((MyApplication) getApplication()).sendCommand((byte) 3, 0);
		} else {
			((MyApplication) getApplication()).sendCommand((byte) 1, 0);
		}
	}

	@Override
	public final void resetState() {
		// This returns the UI and application state to "no device": dance mode off, song list and
		// sync counters cleared, model 0, and no current device.
		MyApplication.isDanceMode = false;
		if (this.khieuVuView != null) {
			mainLayout.setWeightSum(7);
			khieuVuView.setVisibility(View.GONE);
		}

		if (songList != null) {
			songList.clear();
		}
		MyApplication.showFlower = false;
		if (this.flowerView != null) {
			flowerView.invalidate();
		}

		flagY = false;
		MyApplication.syncStatus = 0;
		MyApplication.syncCount = 0;
		MyApplication.currentSongId = 65535;
		MyApplication.needFullSync = true;
		clearSessionState();

		if (connectionManager2 != null) {
			connectionManager2.stop();
		}

		currentDevice = null;
		isWaitingResponse = false;
		MyApplication.deviceModel = 0;
		MyApplication.deviceSubModel = 0;

		reloadForDeviceType();
		hideControlViews();
		myGroupView.setSumSong(0);

		if (karaokeFragment != null) {
			karaokeFragment.updateCount(0);
		}
		myGroupView.setPlayPause(false);
		myGroupView.setCurrectSong("");
		myGroupView.setSongInfo(1, "", null);
		myGroupView.setNameRemote("");
		runAdUiTask();
		myGroupView.resetView();
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_NORMAL);
		findViewById(R.id.layoutLinkDance).setVisibility(View.GONE);
		if (!drawerLayout.f(drawerContentLayout)) {
			drawerLayout.d(drawerContentLayout);
			showListDeviceFragment("");
		}
		searchView.setSearchMode(0, currentTab);
		((MyApplication) getApplication()).setPlaylist(new ArrayList<SongItem>());
		((MyApplication) getApplication()).setSelectedDevice(new DeviceInfo());
		((MyApplication) getApplication()).stopConnection();
		((MyApplication) getApplication()).resetConnection();

		// A new device scan starts only while resumed and on Wi-Fi. The device list is cleared
		// first so the scan starts from an empty list.
		if (this.isResumed && ((MyApplication) getApplication()).getWifiAddress() != null) {
			if (connectionManager != null && !isWaitingResponse) {
				isWaitingResponse = true;
				((MyApplication) getApplication()).setDeviceList((ArrayList) null);
				connectionManager.setActive(true);
				((MyApplication) getApplication()).startDeviceSearch();
			}
		}

		if (danceLinkView.getLayout() != TouchDanceLinkView.LAYOUT_DANCE) {
			switchDanceMode(false);
		}
		// The selected device is marked state 2 before listeners are told the reset is done.
		if (connectionManager != null) {
			DeviceInfo device = ((MyApplication) getApplication()).getSelectedDevice();
			if (device != null) {
				device.state = 2;
			}

			connectionManager.onReady();
		}

		if (this.currentFragmentCallback != null) {
			this.currentFragmentCallback.onReset();
		}

	}

	public final void checkUpdateAction(int step) {
		try {
			// Without internet, no step runs and a dialog is shown instead.
			if (!MyApplication.hasInternet) {
				showNoInternetDialog(appContext);
				return;
			}

			if (step == 1) {
				if (progressDialog2 != null) {
					progressDialog2.dismiss();
				}
				lastUpdateTime = System.currentTimeMillis();
				new WaitForStartTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });

				// Any earlier sync task is cancelled before a new one starts. Both tasks use the
				// thread pool so they run in parallel rather than in series.
				cancelSyncTask();
				this.syncTask = new StartupCheckTask(this);
				this.syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
				return;
			}

			if (step == 2) {
				// The directory is external storage plus Android/data/<package name>. mkdir
				// creates only this last level.
				String sDir = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName()));
				File fsDir = new File(sDir);
				if (!fsDir.exists()) {
					fsDir.mkdir();
				}

				String saveUrl = sDir.concat("/update_t.xml");

				File fsUpdate = new File(saveUrl);
				// The old update file is deleted so the check cannot read a stale copy.
				if (fsUpdate.exists()) {
					fsUpdate.delete();
				}

				Thread taskCheck = new Thread(new UpdateCheckTask(this, saveUrl));
				taskCheck.start();
			}

		} catch (Exception e) {
			isReady = false;
			MyApplication.lastDownloadErrorTime = System.currentTimeMillis();
		}
	}

	@Override
	public final void onError(String errorMessage) {
		String tag = logTag;
		// Sync and user-list commands are frequent and not reported to the user
		if (!busy && !errorMessage.equals("CMD_REQ_SYNCSERVERSTATUS") && !errorMessage.contains("CMD_SYNC_PLAYLIST") && !errorMessage.contains("CMD_SET_ONOFFUSERLIST")) {
			// The message is handed to the UI thread, so this callback may be called from any
			// thread. Errors are also suppressed while busy is set.
			runOnUiThread(new CommandRunnable(this, errorMessage));
		}
	}

}
