package vn.com.telremex.Touch.touchcontrol;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.LyricLoader;
import vn.com.telremex.Touch.BlockCommand.MessageDialog;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchDownloadView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.callback.DeviceListener;
import vn.com.telremex.Touch.callback.PlaylistListener;
import vn.com.telremex.Touch.callback.SearchListener;
import vn.com.telremex.Touch.callback.TouchUpdateListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.settings.SettingsHelper;

/**
 * Main touch-remote screen. It receives callbacks for lyric, playback, device, search, playlist
 * and update events.
 */
public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener, RemoteControlCallback, PopupListener, 
DrawerListener, HiWListener, KeyboardListener, SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener, ControlListener,LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener{
	public boolean autoStart = true;

	PlaybackController connectionManager;
	ControlPanel controlPanel;
	TouchSingerView singerView;
	TouchSearchView searchView;
	TouchMyGroupView myGroupView;

	RelativeLayout rootLayout;
	
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	LinearLayout drawerContentLayout;
	RelativeLayout mainLayout2;
	TouchAnimationView animationView;

	TouchMyDrawerLayout drawerLayout;
	
	public EditText ipInput;
	public EditText passwordInput;
	
	private int retryCount;
	Fragment currentFragment3;
	int downloadCount;
	private Timer popupTimer;
	
	boolean isReady;
	private int headerWord0;
	int headerWord1, headerWord2, headerWord3, headerWord4;
	private boolean isLoading3;
	int localWord1, localWord2, localWord4, localWord3;
	int tocVersion;
	
	
	private boolean dataChanged, luckyDataChanged, luckyImageChanged, sambaChanged, hiddenListChanged;

	private int luckyDataVersion, luckyImageVersion, hiddenListVersion;
	private int listOfflineVersion;
	
	private byte[] keyData;
	
	private int sambaVersion;
	private boolean khieuVuPending,busy2,danceChanged;
	private int retryCount2,danceVersion,kvVersion;
	
	boolean isConnectedOnce,flagBt,flagY,flagZ;
	private boolean flagReset;
	private int retryCount3;
	
	MessageDialog blockCommandDialog;
	
	public static String currentTab = "";
	
	public static PlayerState currentDevice = null;
	public static int displayModeX = 0;
	public static int activeFlag = 0;
	public static int displayModeZ = 0;

	public static boolean busy = false;
	TouchPauseView pauseView;
	private TouchDownloadView downloadView;
	
	boolean downloadActive;
	boolean downloadFinished;
	
	Handler handler;
	
@Override
	public final void onTrackChanged(PacketHeader headerData, int message, int connectStatus) {
		if (headerData != null && headerData.status == 0) {
			MyApplication.connectPhase = 3;
			
			MyApplication.isType16 = false;
			MyApplication.isType8 = false;
			MyApplication.isType9 = false;

			flagReset = false;
			
			luckyDataVersion = 0;
			luckyImageVersion = 0;
			hiddenListVersion = 0;
			
			listOfflineVersion = 0;
			
			// Cleared on each connection and filled only when the server offline-list key differs.
			keyData = new byte[32];
			
			sambaVersion = 0;
			
			retryCount2 = 0;
			danceVersion = 0;
			kvVersion = 0;
			
			dataChanged = false;
			
			flagY = false;
			
			// Persisted once, so later connections skip the write.
			if (!MyApplication.everConnected2) {
				SharedPreferences sharedPreferences = getSharedPreferences("EverConnectHDD", MODE_PRIVATE);
	    		SharedPreferences.Editor editor = sharedPreferences.edit();
	    		editor.putBoolean("isEverConnect2", true);
	    	    editor.commit();
				MyApplication.everConnected2 = true;
			}
			
			searchView.invalidate();
			flagZ = false;
			
			refreshViews();
			
			String strVersion = "SUCCESS - " + connectStatus;
			// Map alternate device codes onto their base device types
			if (connectStatus == 13) connectStatus = 6;
			// Order matters here. 14 becomes 9 and is then caught by the 9 check below, so it ends
			// as 6 with isType9 set. 13 ends as 6 with no type flag. 16 and 8 end as 6 with their
			// own flag.
			if (connectStatus == 14) connectStatus = 9;
			if (connectStatus == 16) {
				MyApplication.isType16 = true;
				connectStatus = 6;
			}
			if (connectStatus == 8) {
				MyApplication.isType8 = true;
				connectStatus = 6;
			}
			if (connectStatus == 9) {
				MyApplication.isType9 = true;
				connectStatus = 6;
			}
			MyApplication.deviceType = connectStatus;
			
			SharedPreferences sharedPreferences1 = getSharedPreferences("CodeVersionFile", MODE_PRIVATE);
			// A zero version leaves the stored value alone. Each device family keeps its own key,
			// and type 5 shares the HiW key.
			if (message != 0) {
				if (connectStatus == 0 || connectStatus == 6) {
					sharedPreferences1.edit().putInt("telremexVersion", message).commit();
				} else if (connectStatus == 3 || connectStatus == 1) {
					sharedPreferences1.edit().putInt("kartrolVersion", message).commit();
				} else if (connectStatus == 2 || connectStatus == 4 || connectStatus == 10 || connectStatus == 11 || connectStatus == 7 || connectStatus == 12) {
					sharedPreferences1.edit().putInt("hiwVersion", message).commit();
				} else if (connectStatus == 5) {
					sharedPreferences1.edit().putInt("hiwVersion", message).commit();
				}
			}
			String strMsg = "....... " + sharedPreferences1.getInt("telremexVersion", 0);
			
			strMsg = "....... " + sharedPreferences1.getInt("kartrolVersion", 0);
			
			strMsg = "....... " + sharedPreferences1.getInt("hiwVersion", 0);
			
			MyApplication.firmwareVersion = message;
			
			 // This uses the remapped type, so only a device reporting 0 qualifies; 13, 16, 8, 9
			 // and 14 have all become 6.
			 if (MyApplication.deviceType == 0 && message >= 21) {
				 MyApplication.newFirmware = true;
			 } else {
				 MyApplication.newFirmware = false;
			 }

			byte[] byteData = headerData.body;

			// These four-byte reads sit outside any try block, unlike the later ones, so the body
			// must hold at least 20 bytes.
			headerWord0 = ByteUtils.readInt(byteData, 0);
			
			headerWord1 = ByteUtils.readInt(byteData, 4);
			headerWord2 = ByteUtils.readInt(byteData, 8);
			headerWord3 = ByteUtils.readInt(byteData, 12);
			headerWord4 = ByteUtils.readInt(byteData, 16);
			
			int intTOCCheck;
			int intTocVol = 0, intTocIndexType = 0, intTocType = 0, intIndexHDDVol = 0;
			int intIndexDISCType;
			int maxDISCVol, maxHDDVol;

			// Reset before the type-specific parse, so devices that skip it or fail partway keep
			// zeros rather than values from a previous device.
			MyApplication.tocType = 0;
			displayModeX = 0;
			activeFlag = 0;
			displayModeZ = 0;
			
			retryCount = 0;

			flagBt = false;
			
			if (MyApplication.deviceType == 6) {
				try {
					// intTocType serves here only as scratch for the flag bytes at 48 and 49. A
					// read failure leaves the flag false.
					intTocType = ByteUtils.readUnsignedByte(byteData, 48);
					if (intTocType == 1) {
						flagBt = true;
					} else {
						flagBt = false;
					}
				} catch (Exception e) {

				}
			}
			
			boolean flagB2 = false;
			
			if (MyApplication.deviceType == 6) {
				try {
					intTocType = ByteUtils.readUnsignedByte(byteData, 49);
					if (intTocType == 1) {
						flagB2 = true;
					} else {
						flagB2 = false;
					}
				} catch (Exception e) {

				}
				
				// A type 8 device that reports byte 49 as 1 is treated as type 16.
				if (MyApplication.isType8 && flagB2) {
					MyApplication.isType16 = true;
					MyApplication.isType8 = false;
				}
				
			}

			// This is the HiW family. Any exception while parsing is swallowed, which leaves the
			// remaining fields at their reset values and isStandardDevice unchanged.
			try {
				if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4
						|| MyApplication.deviceType == 10 || MyApplication.deviceType == 11
						|| MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {

					intTOCCheck = byteData[11] & 0xff;
					MyApplication.tocType = intTOCCheck;

					intTocIndexType = byteData[12] & 0xff;
					retryCount = intTocIndexType;

					// The volume is the short at offset 14 times 100 plus the byte at 16. For
					// example, short 3 and byte 25 give 325. Bytes 8 to 17 overlap headerWord2 and
					// headerWord3 read above, so for this family the same bytes mean something
					// different.
					intTocVol = ByteUtils.readShort(byteData, 14) * 100 + ByteUtils.readUnsignedByte(byteData, 16);
					displayModeX = intTocVol;

					intIndexDISCType = ByteUtils.readUnsignedByte(byteData, 17);
					displayModeZ = intIndexDISCType;

					// Same layout as the volume above, taken from bytes 8 to 10. The result lands
					// in activeFlag and is checked against the HDD limit.
					intIndexHDDVol = ByteUtils.readShort(byteData, 8) * 100 + ByteUtils.readUnsignedByte(byteData, 10);
					activeFlag = intIndexHDDVol;

					MyApplication.isStandardDevice = false;

					String strToc = "intTocType = " + intTOCCheck;

					strToc = "intIndexType = " + intTocIndexType;

					strToc = "intTocHDDVol = " + intTocVol;

					strToc = "intTocHDDType = " + intIndexDISCType;

					strToc = "intTocDISCVol = " + intIndexHDDVol;

					// Both bytes are folded into one number with a multiplier of 255, not 256. For
					// example, byte 11 = 3 and byte 12 = 2 give 3 + 2 * 255 = 513.
					MyApplication.tocType = MyApplication.tocType + (255 * intTocIndexType);

					SettingsHelper.getInstance(getApplicationContext());
					maxDISCVol = SettingsHelper.getDiscVolume();
					maxHDDVol = SettingsHelper.getHddVolume();

					String strTitle = "intAppDISC = " + maxDISCVol;

					strTitle = "intAppHDD = " + maxHDDVol;
					
					String strVersion2 = "" + MyApplication.tocCheckCount;

					// This passes only when both volumes fit the app's limits. The first failure
					// only bumps tocCheckCount. Later failures show the update popup unless busy,
					// turn off auto-dismiss, and cancel the timer and handler message 0 so the
					// popup stays up.
					if ((displayModeX <= maxDISCVol && activeFlag <= maxHDDVol)) {

					} else {
						if (MyApplication.tocCheckCount != 0) {
							if (!busy) {
								String strThongBao = getResources().getString(R.string.popup_upData_1);
								showPopup(strThongBao);
								blockCommandDialog.autoDismiss = false;
								if (popupTimer != null) {
									popupTimer.cancel();
									popupTimer = null;
								}
								handler.removeMessages(0);
							}
							
						} else {
							MyApplication.tocCheckCount++;
						}
					}
					
					if (displayModeX > 0) {
						LyricLoader lyricLoader = new LyricLoader(getApplicationContext());
	        			lyricLoader.setHasHdd(true);
					}
				} else {
					MyApplication.isStandardDevice = true;
				}
			} catch (Exception e) {

			}

			DeviceInfo deviceInfo = ((MyApplication) getApplication()).getDeviceInfo();
			SettingsHelper settingsHelper = SettingsHelper.getInstance(getApplicationContext());

			if (deviceInfo != null) {
				deviceInfo.deviceType = MyApplication.deviceType;
				((MyApplication) getApplication()).saveDeviceInfo(deviceInfo);
				SettingsHelper.setDeviceName(deviceInfo.name);
				SettingsHelper.setIpAddress(deviceInfo.address);
				SettingsHelper.setPassword(deviceInfo.password);
				settingsHelper.setDeviceType(deviceInfo.deviceType);
				settingsHelper.setSerial(deviceInfo.serial);
				settingsHelper.setModelCode(deviceInfo.modelCode);
				deviceInfo.connectType = 1;
			}
			
			// On reconnection an existing block dialog reference is simply dropped. Otherwise the
			// loading screen returns with the device name.
			if (isConnectedOnce) {
				if (blockCommandDialog != null) {
					blockCommandDialog = null;
				} else {
					DeviceInfo deviceInfo1 = ((MyApplication) getApplication()).getDeviceInfo();
					if (deviceInfo1 != null) {
						contentLayout.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.VISIBLE);
						animationView.showTitle(deviceInfo1.name);
					}
				}
			}

			if (deviceInfo != null) {
				String strDevice = deviceInfo.name;
				String strDevice2 = deviceInfo.address;
				String strDevice3 = deviceInfo.password;
				String strDataSupport = "flagSupportOffUser = " + MyApplication.supportOffUser;

				strDataSupport = "bOffUserList = " + MyApplication.offUserList;

			}
			
			if (connectionManager != null) {
				connectionManager.onReady();
			}
			
			boolean flagV2 = false;
			
			if (MyApplication.deviceType == 3 || MyApplication.deviceType == 1) {
				flagV2 = true;
			} else {
				flagV2 = false;
			}
			
			
			// Kartrol family (3 and 1): there is no data-file sync here. The state is reset and
			// the song list emptied.
			if (flagV2) {
				
				resetKartrolState();
				
				MyApplication.kartrolConnected = false;
				
				MyApplication.selectedIndex = 0;
				MyApplication.totalCount = 0;
				
				MyApplication.currentSongId = 65535;
				MyApplication.offUserList = false;
				
				currentDevice = new PlayerState();

				SharedPreferences sharedPreferences2 = getSharedPreferences("sharedselect", MODE_PRIVATE);
				MyApplication.selectMode = sharedPreferences2.getInt("intselect", 0);
				// 0 means there is no stored choice, so default to 1 and persist it.
				if (MyApplication.selectMode == 0) {
					MyApplication.selectMode = 1;
					SharedPreferences.Editor editor = sharedPreferences2.edit();
					editor.putInt("intselect", MyApplication.selectMode);
					editor.commit();
				}
				
				MyApplication.currentPage = 0;
				myGroupView.setNameRemote("ACNOS");

				MyApplication.connectState = 3;
				refreshConnectState();
				MyApplication.lastResponse = null;

				initKartrolMode();
				// No download is pending in this mode.
				if (!downloadFinished) {
					downloadFinished = true;
				}
				
				loadingLayout.setVisibility(View.VISIBLE);
				myGroupView.setDevice(0, deviceInfo.name, deviceInfo);
				if (autoStart) {
					runAutoStart();
				}
				
				((MyApplication) getApplication()).setSongList(new ArrayList<SongItem>());
				updatePlayState(false);
				
			} else {
				drawerLayout.unlockDrawer(drawerContentLayout);
				
				// getLocalVersion(n) pairs with headerWord n, even though the field names are out
				// of order.
				localWord3 = SettingsHelper.getLocalVersion(1);
				localWord4 = SettingsHelper.getLocalVersion(2);
				localWord2 = SettingsHelper.getLocalVersion(3);
				localWord1 = SettingsHelper.getLocalVersion(4);

				String strTitle = "" + headerWord1 + "-" + headerWord2 + "-" + headerWord3 + "-" + headerWord4;

				strTitle = "" + localWord3 + "-" + localWord4 + "-" + localWord2 + "-" + localWord1;
				
				//Nếu phát hiện máy là không lưu modeId, set mặc định "Đã kết nối" cho modeId
				String strDevice = deviceInfo.name;
				if (strDevice.equals("")) {
					strDevice = getResources().getString(R.string.connected);
				}
				
				myGroupView.setDevice(0, strDevice, deviceInfo);
				
				if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
					// headerWord3 above 0 marks an HDD as present. everConnected is persisted only
					// the first time.
					if (!MyApplication.everConnected && headerWord3 > 0) {
						MyApplication.everConnected = true;
						SharedPreferences sharedPreferences = getSharedPreferences("EverConnectHDD", MODE_PRIVATE);
			    		SharedPreferences.Editor editor = sharedPreferences.edit();
			    		editor.putBoolean("isEverConnect", true);
			    	    editor.commit();
					}
					if (headerWord3 > 0) {
						LyricLoader lyricLoader = new LyricLoader(getApplicationContext());
	        			lyricLoader.setHasHdd(true);
	        			MyApplication.hasHdd = true;
					} else {
						MyApplication.hasHdd = false;
					}
					
				}

				danceChanged = false;

				// Each data file below follows the same sync rule. The server version comes from a
				// fixed body offset (here 50, 54 for the next block), and a read failure leaves it
				// 0. Version 0 means the device has no such data, so the local file is deleted and
				// the stored version reset. A missing local file forces the app version to 0, so
				// any nonzero server version then counts as changed and is kept as the download
				// target. For example, server 0 with an old file present deletes the file; both
				// sides are then 0 and nothing is flagged.
				if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.danceMinVersion && MyApplication.isType16) {
					int appDanceVersion = SettingsHelper.prefs.getInt("danceVersion", 0);
					int serDanceVersion = 0;
					
					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);
					
					strPath = strPath.concat("/YOUTUBE/sc_dance.xls");
					File fileData = new File(strPath);
					try {
						serDanceVersion = ByteUtils.readInt(byteData, 50);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (serDanceVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setDanceVersion(0);
					}
					
					if (!fileData.exists()) {
						appDanceVersion = 0;
					}
					if (serDanceVersion != appDanceVersion) {
						danceChanged = true;
						danceVersion = serDanceVersion;
					}
					
					String strVersion1 = "appDanceVersion = " + appDanceVersion;
					
					String strVersion2 = "serDanceVersion = " + serDanceVersion;
				}
				
				khieuVuPending = false;

				if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.danceMinVersion && MyApplication.isType16) {
					int appDanceVersion = SettingsHelper.prefs.getInt("kvVersion", 0);
					int serDanceVersion = 0;
					
					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/YOUTUBE/sc_khieuvu.xls");
					File fileData = new File(strPath);
					try {
						serDanceVersion = ByteUtils.readInt(byteData, 54);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (serDanceVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setKvVersion(0);
					}

					if (!fileData.exists()) {
						appDanceVersion = 0;
					}
					if (serDanceVersion != appDanceVersion) {
						khieuVuPending = true;
						kvVersion = serDanceVersion;
					}

					String strVersion1 = "appKVVersion = " + appDanceVersion;

					String strVersion2 = "serKVVersion = " + serDanceVersion;
				}

				// isUpdateYT and retryCount2 are shared by the type 6 and type 0 blocks. Only one
				// of them runs, because deviceType is fixed by now.
				int appYoutubeVersion = 0, serverYoutubeVersion = 0;
				boolean isUpdateYT = false;
				if (MyApplication.deviceType == 6) {

					appYoutubeVersion = SettingsHelper.getYoutubeVersion();
					serverYoutubeVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/YOUTUBE/sc_youtube.xls");
					File fileData = new File(strPath);
					try {
						// Type 6 reads the YouTube version as an int at offset 24. Type 0 below
						// reads it at 20, and for type 0 the byte at 24 is the offline-list
						// version instead.
						serverYoutubeVersion = ByteUtils.readInt(byteData, 24);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (serverYoutubeVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setYoutubeVersion(0);
					}
					
					if (!fileData.exists()) {
						appYoutubeVersion = 0;
					}
					if (serverYoutubeVersion != appYoutubeVersion) {
						isUpdateYT = true;
						retryCount2 = serverYoutubeVersion;
					}

					String strDataSupport = "appYTVersion = " + appYoutubeVersion;

					strDataSupport = "serverYTVersion = " + serverYoutubeVersion;
				}
				
				if (MyApplication.firmwareVersion >= MyApplication.youtubeMinVersion && MyApplication.deviceType == 0) {

					appYoutubeVersion = SettingsHelper.prefs.getInt("ytVersion_SK90xx", 0);
					serverYoutubeVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/YOUTUBE/sc_youtube.xml");
					File fileData = new File(strPath);
					try {
						serverYoutubeVersion = ByteUtils.readInt(byteData, 20);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (serverYoutubeVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setYoutubeVersion90xx(0);
					}
					if (!fileData.exists()) {
						appYoutubeVersion = 0;
					}
					if (serverYoutubeVersion != appYoutubeVersion) {
						isUpdateYT = true;
						retryCount2 = serverYoutubeVersion;
					}

					String strDataSupport = "appYTVersion 90xx = " + appYoutubeVersion;

					strDataSupport = "serverYTVersion 90xx = " + serverYoutubeVersion;
				}

				int appListOfflineVersion = 0, serverListOfflineVersion = 0;

				MyApplication.listOfflineVersion = 0;
				
				busy2 = false;
				
				if (MyApplication.deviceType == 6) {

					appListOfflineVersion = SettingsHelper.getListOfflineVersion();
					serverListOfflineVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/YOUTUBE/listOffline.txt");
					File fileData = new File(strPath);
					try {
						serverListOfflineVersion = ByteUtils.readInt(byteData, 32);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (serverListOfflineVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setListOfflineVersion(0);
					}
					if (!fileData.exists()) {
						appListOfflineVersion = 0;
					}
					if (serverListOfflineVersion != appListOfflineVersion) {
						busy2 = true;
						listOfflineVersion = serverListOfflineVersion;
					}
					
					
					MyApplication.listOfflineVersion = appListOfflineVersion;

					String strDataSupport = "appListOfflineVersion = " + appListOfflineVersion;

					strDataSupport = "serverListOfflineVersion = " + serverListOfflineVersion;
				}
				
				// For type 0, offline-list versioning depends on firmware. Below
				// listOfflineKeyMinVersion it is the single byte at 24; from that version on it is
				// the 32-byte key at 32 to 63 in the next block. Both target the same YOUTUBELIST
				// file.
				if (MyApplication.firmwareVersion >= MyApplication.youtubeMinVersion && MyApplication.deviceType == 0 && MyApplication.firmwareVersion < MyApplication.listOfflineKeyMinVersion) {

					appListOfflineVersion = SettingsHelper.prefs.getInt("listOffline_SK90xx", 0);
					serverListOfflineVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/YOUTUBE/YOUTUBELIST");
					File fileData = new File(strPath);
					try {
						serverListOfflineVersion = ByteUtils.readUnsignedByte(byteData, 24);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (serverListOfflineVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setListOfflineVersion90xx(0);
					}
					if (!fileData.exists()) {
						appListOfflineVersion = 0;
					}
					if (serverListOfflineVersion != appListOfflineVersion) {
						busy2 = true;
						listOfflineVersion = serverListOfflineVersion;
					}
					
					MyApplication.listOfflineVersion = appListOfflineVersion;

					String strDataSupport = "appListOfflineVersion 90xx = " + appListOfflineVersion;

					strDataSupport = "serverListOfflineVersion 90xx = " + serverListOfflineVersion;
				}

				if (MyApplication.firmwareVersion >= MyApplication.listOfflineKeyMinVersion && MyApplication.deviceType == 0) {
					// The stored key is Base64 text. An empty preference or a decode failure
					// leaves this fresh 32-byte array as the app key.
					byte[] appListOfflineVersion1 = new byte[32];
					
					try {
						String strOld = SettingsHelper.prefs.getString("strListOffline_SK90xx", "");					
						if (!strOld.equals("")) {
							appListOfflineVersion1 = Base64.decode(strOld, Base64.DEFAULT);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					byte[] serverListOfflineVersion1 = new byte[32];
					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/YOUTUBE/YOUTUBELIST");
					File fileData = new File(strPath);
					try {
						// copyOfRange pads when the body is shorter than 64 bytes and throws when
						// it is shorter than 32; in that case the default array stays.
						serverListOfflineVersion1 = Arrays.copyOfRange(byteData, 32, 64);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isEmptyVersion(serverListOfflineVersion1)) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setListOfflineKey("");
					}
					if (!fileData.exists()) {
						appListOfflineVersion1 = new byte[32];
					}
					// The keys are compared byte for byte. On a mismatch the server key is kept in
					// keyData for the download.
					if (!Arrays.equals(serverListOfflineVersion1, appListOfflineVersion1)) {
						busy2 = true;
						keyData = serverListOfflineVersion1;
					}
					
					MyApplication.listOfflineKey = appListOfflineVersion1;

					String strDataSupport = "appListOfflineVersion 90xx = " + bytesToHex(appListOfflineVersion1);

					strDataSupport = "serverListOfflineVersion 90xx = " + bytesToHex(serverListOfflineVersion1);
				}

				hiddenListChanged = false;

				if (MyApplication.firmwareVersion >= MyApplication.youtubeMinVersion && MyApplication.deviceType == 0) {
					int appHiddenListVersion = SettingsHelper.getHiddenListVersion();
					int serverHiddenListVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/YOUTUBE/HIDDENLIST");
					File fileData = new File(strPath);
					try {
						// This version is read little-endian, unlike the others. Offset 28 here is
						// a different field from the TOC update version read at 28 for type 6.
						serverHiddenListVersion = ByteUtils.readIntLE(byteData, 28);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (serverHiddenListVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setHiddenListVersion(0);
					}
					
					if (!fileData.exists()) {
						appHiddenListVersion = 0;
					}
					if (serverHiddenListVersion != appHiddenListVersion) {
						hiddenListChanged = true;
						hiddenListVersion = serverHiddenListVersion;
					}

					String strVersion1 = "appListHiddenVersion 90xx = " + appHiddenListVersion;

					String strVersion2 = "serverListHiddenVersion 90xx = " + serverHiddenListVersion;
				}

				luckyDataChanged = false;

				if (MyApplication.deviceType == 6) {
					int appLuckyDataVersion = SettingsHelper.prefs.getInt("luckData", 0);
					int serverLuckyDataVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/VONGXOAY/vong_xoay.txt");
					File fileData = new File(strPath);
					try {
						serverLuckyDataVersion = ByteUtils.readInt(byteData, 36);
					} catch (Exception e) {

					}

					if (serverLuckyDataVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setLuckyDataVersion(0);
					}

					if (!fileData.exists()) {
						appLuckyDataVersion = 0;
					}

					if (serverLuckyDataVersion != appLuckyDataVersion) {
						luckyDataChanged = true;
						luckyDataVersion = serverLuckyDataVersion;
					}

					String strVersion1 = "appLuckyDataVersion = " + appLuckyDataVersion;

					String strVersion2 = "serverLuckyDataVersion = " + serverLuckyDataVersion;
				}

				luckyImageChanged = false;

				if (MyApplication.deviceType == 6) {
					int appLuckyImageVersion = SettingsHelper.prefs.getInt("luckIMG", 0);
					int serverLuckyImageVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/VONGXOAY/vongxoayimg");
					File fileData = new File(strPath);

					try {
						serverLuckyImageVersion = ByteUtils.readInt(byteData, 40);
					} catch (Exception e) {

					}

					if (serverLuckyImageVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setLuckyImageVersion(0);
					}

					if (!fileData.exists()) {
						appLuckyImageVersion = 0;
					}

					if (serverLuckyImageVersion != appLuckyImageVersion) {
						luckyImageChanged = true;
						luckyImageVersion = serverLuckyImageVersion;
					}

					String strVersion1 = "appLuckyImageVersion = " + appLuckyImageVersion;

					String strVersion2 = "serverLuckyImageVersion = " + serverLuckyImageVersion;
				}

				sambaChanged = false;

				if (MyApplication.deviceType == 6) {
					int appSambaVersion = SettingsHelper.prefs.getInt("sambaData", 0);
					int serverSambaVersion = 0;

					String strPath = Environment.getExternalStorageDirectory().toString();
					String appPath = String.format("/%s/%s", "Android/data", getPackageName());
					strPath = strPath.concat(appPath);

					strPath = strPath.concat("/addListSamba.xls");
					File fileData = new File(strPath);

					try {
						serverSambaVersion = ByteUtils.readInt(byteData, 44);
					} catch (Exception e) {

					}

					if (serverSambaVersion == 0) {
						if (fileData.exists()) {
							fileData.delete();
						}
						SettingsHelper.setSambaVersion(0);
					}

					if (!fileData.exists()) {
						appSambaVersion = 0;
					}

					if (serverSambaVersion != appSambaVersion) {
						sambaChanged = true;
						sambaVersion = serverSambaVersion;
					}

					String strVersion1 = "appSambaDataVersion = " + appSambaVersion;

					String strVersion2 = "serverSambaDataVersion = " + serverSambaVersion;
				}

				// isLoading3 decides whether the song index must be downloaded again. HiW family
				// devices never reload it. Type 6 also reloads when the TOC update version
				// differs.
				isLoading3 = checkTocChanged(headerWord1, headerWord2, headerWord3, headerWord4);
				
				if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4
						|| MyApplication.deviceType == 10 || MyApplication.deviceType == 11
						|| MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {
					isLoading3 = false;
				}
				
				if (MyApplication.deviceType == 6) {
					int appUpdateTocVersion = SettingsHelper.getUpdateTocVersion();
					int serverUpdateTocVersion = 0;
					
					try {
						serverUpdateTocVersion = ByteUtils.readInt(byteData, 28);
					} catch (Exception e) {
		
					}
					tocVersion = serverUpdateTocVersion;
					if (serverUpdateTocVersion != appUpdateTocVersion) {
						isLoading3 = true;
					}
					
					String strVersion1 = "appUpdateTocVersion = " + appUpdateTocVersion;
		
					String strVersion2 = "serverUpdateTocVersion = " + serverUpdateTocVersion;
				}
				
					// A switch between type 6 and type 0 since the last session forces a reload,
					// in either direction.
					if (!isLoading3) {
						if (MyApplication.deviceType == 6) {
							if (SettingsHelper.getLastDeviceType() == 0) {
								isLoading3 = true;
							}
						}
					}
					
					if (!isLoading3) {
						if (MyApplication.deviceType == 0) {
							if (SettingsHelper.getLastDeviceType() == 6) {
								isLoading3 = true;
							}
						}
					}
					
					if (MyApplication.deviceType == 6) {
						String strVersion2 = "flagCheckDataMIDI = " + flagBt;
						
						strVersion2 = "isLastMIDIData = " + SettingsHelper.isLastMidiData();
						
						// A change in the MIDI flag read from byte 48 also forces a reload.
						if (flagBt != SettingsHelper.isLastMidiData()) {
							isLoading3 = true;
						}
					}
				
				// This is recorded separately because the branch below starts only one download,
				// and the index download has the lowest priority.
				dataChanged = isLoading3;
				
				
				MyApplication.connectState = 0;
				refreshConnectState();

				// If nothing changed, show the last tab and report the data ready. Otherwise
				// exactly one download starts, in this priority: YouTube list, offline list, lucky
				// data, lucky image, hidden list, samba, index. downloadCount marks which one is
				// running: -1, -3, -4, -5, -6, -7, or 1 for the index.
				if (!isLoading3 && !isUpdateYT && !busy2 && !sambaChanged && !danceChanged && !khieuVuPending && !luckyDataChanged && !luckyImageChanged && !hiddenListChanged) {
					
					showTab(currentTab);
					
					currentDevice = null;

					((MyApplication) getApplication()).onDataReady();

				} else {
				
					String mainPath = "";
					// Kiểm tra path tồn tại
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						mainPath = Environment.getExternalStorageDirectory().toString();
						String appPath = String.format("/%s/%s", "Android/data", getPackageName());
						mainPath = mainPath.concat(appPath);
						
						File mainDir = new File(mainPath);
						if (!mainDir.exists()) {
							mainDir.mkdirs();
						}
					}
					
					if (isUpdateYT) {
						if ((MyApplication.deviceType == 6) || (MyApplication.firmwareVersion >= MyApplication.youtubeMinVersion && MyApplication.deviceType == 0)) {
							downloadCount = -1;
							
							onSearchCleared();
							
							String strPath = mainPath;
							strPath = strPath.concat("/YOUTUBE/sc_youtube.xls");
							
							// Type 0 uses the .xml file checked above and type 6 uses .xls. These
							// names must match the paths in the version checks, or those checks
							// will always see a missing file.
							if (MyApplication.deviceType == 0) {
								strPath = mainPath;
								strPath = strPath.concat("/YOUTUBE/sc_youtube.xml");
							}
							
							File fileData = new File(strPath);
							if (fileData.exists()) {
								fileData.delete();
							}
							
							downloadFinished = false;
							
							if (MyApplication.deviceType == 0) {
								((MyApplication) getApplication()).downloadHddFile(strPath, "sc_youtube.xml");
							} else {
								((MyApplication) getApplication()).downloadYoutubeList(strPath);
							}
							
							downloadActive = true;
						}
						
					} else if (busy2) {
						if ((MyApplication.deviceType == 6) || (MyApplication.firmwareVersion >= MyApplication.youtubeMinVersion && MyApplication.deviceType == 0)) {
							downloadCount = -3;
							
							onSearchCleared();
							
							String strPath = mainPath;
							strPath = strPath.concat("/YOUTUBE/listOffline.txt");
							
							if (MyApplication.deviceType == 0) {
								strPath = mainPath;
								strPath = strPath.concat("/YOUTUBE/YOUTUBELIST");
							}
							
							File fileData = new File(strPath);
							if (fileData.exists()) {
								fileData.delete();
							}
							
							downloadFinished = false;
							
							if (MyApplication.deviceType == 0) {
								((MyApplication) getApplication()).downloadHddFile(strPath, "YOUTUBELIST");
							} else {
								((MyApplication) getApplication()).downloadListOffline(strPath);
							}
							
							downloadActive = true;
							
						}
					} else if (luckyDataChanged) {
						if (MyApplication.deviceType == 6) {
							downloadCount = -4;
							
							onSearchCleared();
							
							String strPath = mainPath;
							
							strPath = strPath.concat("/VONGXOAY/vong_xoay.txt");
							
							File fileData = new File(strPath);
							if (fileData.exists()) {
								fileData.delete();
							}
							
							downloadFinished = false;
							
							((MyApplication) getApplication()).downloadLuckyData(strPath);

							downloadActive = true;
						}
						
					} else if (luckyImageChanged) {
						if (MyApplication.deviceType == 6) {
							downloadCount = -5;
							
							onSearchCleared();
							
							String strPath = mainPath;
							
							strPath = strPath.concat("/VONGXOAY/vongxoayimg");
							
							File fileData = new File(strPath);
							if (fileData.exists()) {
								fileData.delete();
							}
							
							downloadFinished = false;
							
							((MyApplication) getApplication()).downloadLuckyImage(strPath);

							downloadActive = true;
							
						}
						
					} else if (hiddenListChanged) {
						downloadCount = -6;
						
						onSearchCleared();
						
						String strPath = mainPath;
						
						// The hidden list is fetched into a .tmp path, and the existing HIDDENLIST
						// file is not deleted first, unlike the other downloads.
						strPath = strPath.concat("/YOUTUBE/HIDDENLIST.tmp");
						
						new File(strPath);
						
						downloadFinished = false;
						
						((MyApplication) getApplication()).downloadHiddenList(strPath);
						
						downloadActive = true;
						
					} else if (sambaChanged) {
						if (MyApplication.deviceType == 6) {
							downloadCount = -7;
							
							onSearchCleared();
							
							String strPath = mainPath;
							
							strPath = strPath.concat("/addListSamba.xls");
							
							File fileData = new File(strPath);
							if (fileData.exists()) {
								fileData.delete();
							}
							
							downloadFinished = false;
							
							((MyApplication) getApplication()).downloadSambaList(strPath);

							downloadActive = true;
						}
						
					} else {
						downloadCount = 0;
						
						String strPath = mainPath;
						strPath = strPath.concat("/MEGIDX");
						
						downloadFinished = false;
						
						((MyApplication) getApplication()).downloadIndex(strPath);

						downloadActive = true;
						
						// The index download leaves downloadCount at 1.
						downloadCount++;
					}
					
				}

			}
		}  else {
			// The name and address are read before the device info is replaced with an empty one.
			onConnectionLost();
			drawerLayout.lockDrawer(drawerContentLayout);
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			animationView.showTitle(TouchAnimationView.DEFAULT_TITLE);
			DeviceInfo deviceInfo = ((MyApplication) getApplication()).getDeviceInfo();
			if (deviceInfo != null) {
				showDisconnected(deviceInfo.name, deviceInfo.address);
			}
			((MyApplication) getApplication()).setDeviceInfo(new DeviceInfo());
		}
		
	}
}
