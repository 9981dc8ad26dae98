package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.GroupSearch;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.Touch.CustomView.TouchKhieuVuView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdateToc;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchViewBack;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.callback.DeviceListener;
import vn.com.telremex.Touch.callback.PlaylistListener;
import vn.com.telremex.Touch.callback.SearchListener;
import vn.com.telremex.Touch.callback.TouchUpdateListener;
import vn.com.telremex.Touch.controller.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.language.LanguageFragment;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.selectlist.SelectListScreen;
import vn.com.telremex.settings.SettingsHelper;

public class TouchMainActivity extends android.support.v4.app.r implements LyricTickListener, vn.com.telremex.ColorLyric.VisibilityListener,
        RemoteControlCallback, PopupListener, DrawerListener,
        HiWListener, KeyboardListener, SearchListener, PlaylistListener,
        DeviceListener, TouchUpdateListener, ControlListener,
        LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener {

	public static String currentTab = "";

	public static PlayerState currentDevice = null;
	public static int activeFlag = 0;
	public static ArrayList<SongItem> songList = new ArrayList<>();

	// ==================== Views ====================
	android.support.v4.app.y fragmentManager;
	TouchSongTypeView songTypeView;
	TouchDanceLinkView danceLinkView;
	TouchViewBack viewBack;
	RelativeLayout rootLayout;
	private LinearLayout mainLayout;
	TouchKhieuVuView khieuVuView;
	LinearLayout clearSearchLayout;
	LinearLayout contentLayout;
	TouchMyGroupView myGroupView;
	TouchSearchView searchView;
	LinearLayout drawerContentLayout;
	TouchVolumnView volumeView;
	TouchSingerView singerView;
	private GroupSearch groupSearch;

	// ==================== State ====================
	private int retryCount;
	Dialog dialog;
	private Dialog alternateDialog;
	Dialog progressDialog;
	boolean isReady;
	Dialog progressDialog2;
	TouchPopupViewUpdateToc updateTocView;

	TouchTickListener drawerHelper;
	TouchStateListener connectionManager;
	Context appContext;
	TouchMyDrawerLayout drawerLayout;
	TouchEventListener karaokeFragment;

	String logTag = "MainActivity";
	boolean isResumed = false;
	private String currentFragmentTag = "";
	Fragment currentFragment3;
	private boolean isAppInForeground;
	boolean isWaitingResponse;
	public EditText ipInput;
	public EditText nameInput;
	public EditText searchInput;
	String currentData;
	private boolean isLoading3;
	private int retryCount2;
	boolean songDataReady;
	boolean downloadPaused;
	ArrayList<String> filesToDelete;
	private int retryCount3;
	boolean isConnectedOnce;
	long lastUpdateTime;
	vn.com.telremex.Touch.Hi_W.HiWPresenter connectionManager2;
	public EditText passwordInput;
	ClickHandler settingsManager;
	public InputMethodManager inputMethodManager;
	public boolean isConnecting2;

	String baseDir;


	public final void setKeyboardEnabled(boolean flag) {
		this.isAppInForeground = flag;
	}

	@Override
	public final void onSongDataLoaded() {
		this.songDataReady = true;
		this.isConnectedOnce = true;

		if (((MyApplication) this.getApplication()).getSongData() != null) {
			if (this.connectionManager != null && !this.isWaitingResponse) {
				this.isWaitingResponse = true;
				String tag = this.logTag;
				((MyApplication) this.getApplication())
						.setPendingSongs((ArrayList) null);
				this.connectionManager.setActive(true);
				((MyApplication) this.getApplication()).refreshSongs();
			}
		} else {
			String tag = this.logTag;
		}
	}

	public final void downloadFirmware(int i) {
		try {
			int index = 0;
			String storagePath = Environment.getExternalStorageDirectory().toString();
			String externalDir = storagePath.concat(String.format("/%s/%s", "Android/data", this.getPackageName()));
			while (index < this.filesToDelete.size()) {
				String fileName = filesToDelete.get(index);
				String fileUrl = "http://downloads.example/firmware/karconnect/" + fileName;
				String localPath = externalDir.concat('/' + fileName);
				File localFile = new File(localPath);
				URL url = new URL(fileUrl);
				int totalLength = url.openConnection().getContentLength();

				DataInputStream input = new DataInputStream(url.openStream());
				DataOutputStream output = new DataOutputStream(new FileOutputStream(localFile));

				byte[] buffer = new byte[1048576];
				int totalRead = 0;
				int read;

				while ((read = input.read(buffer, 0, buffer.length)) > 0) {
					if (!downloadPaused) {
						progressDialog.dismiss();
						input.close();
						output.flush();
						output.close();
						return; // Thoát sớm nếu tải bị hủy
					}

					output.write(buffer, 0, read);
					totalRead += read;

					// Cập nhật tiến trình sau mỗi đoạn nhỏ đọc xong
					int percent = (int) ((totalRead * 100.0f) / totalLength);
					runOnUiThread(new DownloadProgressUiTask(
							this, percent, totalLength
					));

				}

				input.close();
				output.flush();
				output.close();

				index++; // Chỉ tăng sau khi xử lý xong file
			}

			showStatus(2, i);
		} catch (Exception e) {
			downloadPaused = false;
			MyApplication.lastErrorTime = System.currentTimeMillis();
			deleteCachedFiles();
		}

	}

	@Override
	public final void onNotice(String noticeMsg) {
		String tag = this.logTag;
		this.runOnUiThread(new HiwSettingMessageRunnable(this, noticeMsg));
	}

	public final void setRealKeyboard(boolean isRealKeyboard) {

		this.onSearchCleared();

		if (MyApplication.realKeyboard) {
			searchInput.setText("");
			this.currentData = "";
		}

		searchView.clearSearch();
		this.clearSearchLayout.setVisibility(View.INVISIBLE);
		if (this.drawerHelper != null) {
			TouchTickListener helper = this.drawerHelper;
		}
		MyApplication.realKeyboard = isRealKeyboard;
		SettingsHelper.init(this.appContext);
		SharedPreferences.Editor editor = SettingsHelper.preferences.edit();
		editor.putBoolean("realKeyboard", isRealKeyboard);
		editor.commit();

		groupSearch.requestLayout();
	}

	@Override
	public final void clearSelection() {
		updateSelection("", "");
	}

	public final void showVideoUpdate(int mode) {
		try {
			if (mode == 1) {

				if (progressDialog2 != null)
					progressDialog2.dismiss();

				this.baseDir = Environment.getExternalStorageDirectory()
						.toString().concat("/TELREMEX/VIDEO");
				File baseDirFile = new File(baseDir);
				if (!baseDirFile.exists())
					baseDirFile.mkdirs();

				this.progressDialog2 = new Dialog(this);
				this.progressDialog2.requestWindowFeature(1);
				this.progressDialog2.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));
				this.progressDialog2
						.setContentView(R.layout.touch_item_popup_update_toc);
				this.progressDialog2.setCanceledOnTouchOutside(true);

				WindowManager.LayoutParams lay = progressDialog2.getWindow()
						.getAttributes();
				lay.height = lay.MATCH_PARENT;
				lay.width = lay.MATCH_PARENT;

				lay.flags = lay.FLAG_FULLSCREEN
						| lay.FLAG_KEEP_SCREEN_ON | lay.FLAG_NOT_FOCUSABLE;
				progressDialog2.getWindow().setAttributes(lay);

				this.updateTocView = (TouchPopupViewUpdateToc) progressDialog2
						.findViewById(R.id.myPopupUpdateToc);
				updateTocView
						.setOnPopupUpdateTocListener(new DownloadDialogListener(
								this));

				this.lastUpdateTime = System.currentTimeMillis();
				WaitForStartTask startTask = new WaitForStartTask(this);
				startTask.requestStop();
				startTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0])
				;
				this.startDownloadTask(99);
			} else if (mode == 2) {

				String dir = baseDir;
				File file = new File(dir);
				if(!file.exists()) {
					file.mkdir();
				}
				String path = dir.concat("/videoinfo.xml");

				final File file2 = new File(path);
				if (file2.exists()) {
					file2.delete();
				}
				new Thread(new VideoInfoRunnable(this, path)).start();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isConnecting2 = false;
			MyApplication.lastErrorTime = System.currentTimeMillis();
		}

	}

	public final void sendKeyToggle(boolean enable) {
		if (currentDevice != null) {
			if (MyApplication.deviceType == 6 && MyApplication.keyToggleSupported) {
				int value = enable ? 2 : 1;
				byte command = 38;
				((MyApplication) this.getApplication()).sendCommand(command, value);
				return;
			}
		}
	}

	@Override
	public final void resetAllState() {
		String tag = this.logTag;
		MyApplication.danceMode = false;
		if (this.khieuVuView != null) {
			this.mainLayout.setWeightSum(7.0F);
			this.khieuVuView.setVisibility(View.GONE);
		}

		if (songList != null) {
			songList.clear();
		}

		MyApplication.dataSynced = false;
		MyApplication.cachedInfo = null;
		MyApplication.cachedDetail = null;
		if (this.dialog != null) {
			this.dialog.dismiss();
		}

		if (this.alternateDialog != null) {
			this.alternateDialog.dismiss();
		}

		MyApplication.selectedIndex = 0;
		MyApplication.selectedCount = 0;
		MyApplication.selectedSongId = 65535;
		MyApplication.needsReload = true;
		resetViewBack();
		if (this.connectionManager2 != null) {
			this.connectionManager2.stop();
		}

		this.stopUpdateTimer();
		currentDevice = null;
		this.isWaitingResponse = false;
		MyApplication.connectionMode = 0;
		MyApplication.deviceType = 0;
		this.reloadForDeviceType();
		this.hideControlViews();
		this.myGroupView.setSumSong(0);
		this.myGroupView.setPlayPause(false);
		this.myGroupView.setCurrectSong("");
		this.myGroupView.setSongInfo(1, "", null);
		myGroupView.setNameRemote("");
		this.drawerLayout.closeDrawers();
		danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
		findViewById(R.id.layoutLinkDance).setVisibility(View.GONE);
		if (danceLinkView.getLayout() == TouchDanceLinkView.LAYOUT_LINK || currentTab == "PLAYLIST") {
			showTab("SONG", songTypeView);
		}

		if (this.karaokeFragment != null) {
			karaokeFragment.setVolume(0);
		}
		searchView
				.setResultCount(0, currentTab);
		((MyApplication) this.getApplication()).setSongItems(new ArrayList<SongItem>());
		((MyApplication) this.getApplication()).setSongItems(new ArrayList<SongItem>());
		((MyApplication) this.getApplication()).setDeviceInfo(new DeviceInfo());
		((MyApplication) this.getApplication()).resetSongState();
		((MyApplication) this.getApplication()).resetDeviceState();
		((MyApplication) this.getApplication()).disconnect();
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivity(intent);
	}

	public final void postDelayedAction(int eventId) {
		new Timer().schedule(new MidiDownloadTimerTask(this, eventId), 100L);
	}

	@Override
	public final void hideMenuDrawer() {
		drawerLayout.closeDrawer(drawerContentLayout);
	}

	@Override
	public final void handleNextSong() {
		if (currentDevice != null) {
			if (MyApplication.deviceType != 2 && MyApplication.deviceType != 4 && MyApplication.deviceType != 10 && MyApplication.deviceType != 11 && MyApplication.deviceType != 7 && MyApplication.deviceType != 12 && MyApplication.deviceType != 5) {
				if (!MyApplication.adminAccess) {
					showConnectFragment();
				} else {
					DeviceInfo mDevice = ((MyApplication) this.getApplication())
							.getDeviceInfo();
					if (mDevice != null) {
						openAdminFragment(mDevice.name, mDevice.address,
								TouchDeviceAdmin.TYPE_DEVICE);
					}
				}
			} else {
				DeviceInfo mDevice = ((MyApplication) this.getApplication())
						.getDeviceInfo();
				if (mDevice != null) {
					openAdminFragment(mDevice.name, mDevice.address,
							TouchDeviceAdmin.TYPE_DEVICE);
				}
			}
		}
	}

	@Override
	public final void handleWarningStatus() {
		if (currentDevice != null) {
			if (MyApplication.connectionMode == 3) {
				showToast(getResources().getString(
						R.string.hello_11));
			} else if (!MyApplication.adminAccess) {
				showToast(getResources().getString(
						R.string.hello_11));
			} else {
				DeviceInfo mDevice = ((MyApplication) this.getApplication())
						.getDeviceInfo();
				if (mDevice != null) {
					openAdminFragment(mDevice.name, mDevice.address,
							TouchDeviceAdmin.TYPE_ADMIN);
				}
			}
		}
	}

	@Override
	public final void handlePlayWarning() {
		if (currentDevice != null) {
			if (MyApplication.deviceType == 2
					|| MyApplication.deviceType == 4
					|| MyApplication.deviceType == 10
					|| MyApplication.deviceType == 11
					|| MyApplication.deviceType == 7
					|| MyApplication.deviceType == 12
					|| MyApplication.deviceType == 5) {
				showToast(getResources().getString(
						R.string.hello_11));
			} else if (!MyApplication.adminAccess) {
				showToast(getResources().getString(
						R.string.hello_11));
			} else {
				if (MyApplication.userRestricted) {
					showToast(getResources().getString(
							R.string.msg_warn_user));
				} else {
					DeviceInfo mDevice = ((MyApplication) this.getApplication())
							.getDeviceInfo();
					if (mDevice != null) {
						openAdminFragment(mDevice.name, mDevice.address,
								TouchDeviceAdmin.TYPE_USER);
					}
				}
			}
		}
	}

	@Override
	public final void showLanguageFragment() {
		if (this.isResumed) {
			android.support.v4.app.an fragmentTransaction = fragmentManager.a();
			if (currentFragment3 != null) {
				fragmentTransaction.c(currentFragment3);
			}
			currentFragment3 = new LanguageFragment();
			fragmentTransaction.b(R.id.fragmentConnect,
					currentFragment3, "LANGUAGE");
			fragmentTransaction.c();
			currentFragmentTag = "LANGUAGE";
			String str = logTag;
		}
	}

	@Override
	public final void showSettings() {
		if (settingsManager == null) {
			settingsManager = new ClickHandler(this.appContext,
					this.getWindow(), this);
			settingsManager.listener = new SettingsListener(this);
			settingsManager.show();
		}
	}

	@Override
	public final void showSelectListFragment() {
		String str;
		if (MyApplication.connectionMode == 3) {
			str = this.logTag;
			if (this.isResumed && !this.currentFragmentTag.equals("SELECTLIST")) {
				android.support.v4.app.an fragmentTransaction = fragmentManager.a();
				if (currentFragment3 != null) {
					fragmentTransaction.c(currentFragment3);
				}
				currentFragment3 = new SelectListScreen();
				Bundle bundle = new Bundle();
				bundle.putString("Name", "");
				bundle.putString("IP", "");
				currentFragment3.a(bundle);
				fragmentTransaction.b(R.id.fragmentConnect,
						currentFragment3, "SELECTLIST");
				fragmentTransaction.c();
				currentFragmentTag = "SELECTLIST";
				str = this.logTag;
			}
			if (!drawerLayout.isDrawerOpen(drawerContentLayout))
				drawerLayout.openDrawer(this.drawerContentLayout);
		}
	}
}
