package vn.com.telremex.Touch.touchcontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.LyricLoader;
import vn.com.telremex.Touch.CustomView.BaseTabView;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchMusicianTypeView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchRemixTypeView;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchScoreView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.DownloadItem;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Hi_W.HiwConfig;
import vn.com.telremex.Touch.Hi_W.SettingsPopup;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.connect.AdminFragment;
import vn.com.telremex.Touch.connect.DeviceListener;
import vn.com.telremex.Touch.connect.PlaylistListener;
import vn.com.telremex.Touch.connect.SearchListener;
import vn.com.telremex.Touch.connect.TouchUpdateListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.song.ScreenFragment;
import vn.com.telremex.WebServer.MyHTTPService;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.model.CaptionCodec;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

/**
 * Central activity that implements every view, keyboard, device and playback listener. It routes
 * their events between views, fragments and MyApplication.
 */
public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener, RemoteControlCallback, PopupListener, DrawerListener, HiWListener, KeyboardListener, SearchListener, PlaylistListener, DeviceListener, TouchUpdateListener, ControlListener, LanguageCallbacks, ActionListener, SelectListListener, PlaybackListener{
	/** current visible tab */
	public static String currentTab = "";
	/** current active device */
	public static PlayerState currentDevice = null;
	public static int activeFlag = 0;
	android.support.v4.app.FragmentManager fragmentManager;
	/** current fragment */
	BaseFragment currentFragment;
	/** Component manager */
	TouchSongTypeView songTypeView;
	TouchSingerTypeView singerTypeView;
	TouchMusicianTypeView musicianTypeView;
	TouchSTypeTypeView sTypeTypeView;
	TouchDanceLinkView danceLinkView;
	DrawerHelper drawerHelper;
	/** current fragment callback */
	PlaylistFragment currentFragmentCallback;
	private UpdateListener connectFragment2;
	/** application context */
	Context appContext;
	YouTubeTypeView youTubeTypeView;
	TouchRemixTypeView remixTypeView;
	TouchSearchView searchView;
	LinearLayout loadingLayout;
	LinearLayout drawerContentLayout;
	LinearLayout clearSearchLayout;
	TouchMyDrawerLayout drawerLayout;
	RelativeLayout rootLayout;
	TouchSingerView singerView;
	TouchScoreView scoreView;
	private Intent serverIntent;
	SettingsPopup downloadDialog;
	boolean isReady;
	VerifyTask pingTask;
	private ArrayList<SongItem> songList2;
	public EditText ipInput;
	public EditText passwordInput;
	String logTag = "MainActivity";
	boolean isResumed = false;
	private String currentFragmentTag = "";
	Fragment currentFragment3;
	int lastSearchType;
	int lastFocusIdx;
	String lastKeyword;
	private boolean isLoading3;
	boolean downloadPaused;
	private int retryCount3;
	boolean isLoadingLyric;
	long downloadCounter;
	@Override
	public final void onKeyboardInput(String value) {
		String message = "OnKeyboardView : " + value;
		// value must be non-empty, because every input other than "OK" reads its first character.
		if (value.equals("OK")) {
			searchView.setActiveSearch(false);
			closeSearchInput();
			if (currentTab == "YOUTUBE") {
				lastKeyword = searchView.getTextSearch();
				currentFragmentCallback.onItemChanged(lastSearchType, lastFocusIdx, lastKeyword);
			}
		} else {
			char c = value.charAt(0);
			String value2 = value;
			if(value2 == "CLEAR")
			{
				searchView.clearText();
			}
			else{
				if(value2.equals("SPACE")){
					c = ' ';
				}
				String temp = searchView.getTextSearch() + c;
				// A character is kept only if the text stays non-blank. For example, " " typed
				// into an empty search trims to "" and is dropped, so the search never starts with
				// a space.
				if(!temp.trim().equals(""))
				{
					searchView.appendChar(c);
				}
			}
			// The clear control is visible only while the search text has non-blank content.
			if(searchView.getTextSearch().trim().equals("")){clearSearchLayout.setVisibility(View.INVISIBLE);}
			else{clearSearchLayout.setVisibility(View.VISIBLE);}
			if(drawerHelper != null){
				searchView.getTextSearch();
			}
		}
	}

	@Override
	public final void onSendAdmin(String pass, int id) {
		// The handler keeps pass and id so they can be used with the admin response.
		String message = "OnSendAdmin : " + pass + " : " + id;
		((MyApplication) getApplication()).requestAdmin();
		((MyApplication) getApplication()).setAdminHandler(new AdminResponseHandler(this, pass, id));
	}

	@Override
	public final void onChangeHello(String greeting1, String greeting2) {
		String message = "OnChangeHello() - " + greeting1 + " - " + greeting2;
		// getBytes uses the platform default charset, which is UTF-8 on Android. The limit
		// therefore counts bytes, not characters: 30 characters that take two bytes each make 60
		// bytes, which is rejected.
		if(greeting1.getBytes().length >= 60 || greeting2.getBytes().length >= 60)
		{
			showToast(getResources().getString(R.string.hello_10));
		}
		else{
			// For these models the encoded caption must also be shorter than 20. The early return
			// means nothing is sent when either greeting is too long.
			if (MyApplication.deviceModel == 2 || MyApplication.deviceModel == 4 || MyApplication.deviceModel == 10 || MyApplication.deviceModel == 11 || MyApplication.deviceModel == 5 || MyApplication.deviceModel == 12) {
				CaptionCodec cap = new CaptionCodec();
				if(cap.encode(greeting1).length >= 20 || cap.encode(greeting2).length >= 20)
				{
					showToast(getResources().getString(R.string.hello_10));
					return;
				}
			}
			((MyApplication) getApplication()).sendHello(greeting1, greeting2);
			// This model set differs from the one above: 7 is confirmed here but skips the encode
			// check. For the listed models success is shown without reading anything back.
			if (MyApplication.deviceModel == 2 || MyApplication.deviceModel == 4 || MyApplication.deviceModel == 10 || MyApplication.deviceModel == 11 || MyApplication.deviceModel == 7 || MyApplication.deviceModel == 12 || MyApplication.deviceModel == 5) {
				showToast(getResources().getString(R.string.hello_7));
			} else {
				// Other models read the greeting back. It counts as stored only when it splits
				// into exactly two lines matching both inputs. A null result shows no toast at
				// all.
				String templ = ((MyApplication) getApplication()).getHello();
				if (templ != null) {
					String[] temp = templ.split("\n");
					boolean success = false;
					if (temp.length == 2) {
						if (temp[0] != null && temp[1] != null) {
							if (temp[0].equals(greeting1) && temp[1].equals(greeting2)) {
								success = true;
							}
						}
					}
					if (success) {
						showToast(getResources().getString(R.string.hello_7));
					} else {
						showToast(getResources().getString(R.string.hello_8));
					}
				}
			}
		}
	}

	public final void openAdminFragment(String pass, String id, int statusCode) {
		// Does nothing unless the activity is resumed. Without a device it only shows a toast.
		if (isResumed) {
			if (currentDevice == null) {
				Toast.makeText(getApplicationContext(), R.string.hello_9, Toast.LENGTH_SHORT).show();
				return;
			} else {
				FragmentTransaction ft = fragmentManager.a();
				if (currentFragment3 != null) {
					ft.c(currentFragment3);
				}
				currentFragment3 = new AdminFragment();
				Bundle bundle = new Bundle();
				bundle.putString("Name", pass);
				bundle.putString("IP", id);
				bundle.putInt("layout", statusCode);
				currentFragment3.a(bundle);
				currentFragment3.a(bundle);
				ft.b(R.id.fragmentConnect, currentFragment3, "ONE_ADMIN");
				ft.c();
				// Records the tag under which the admin fragment was added.
				currentFragmentTag = "ONE_ADMIN";
			}
		}
	}

	// Some IP/password pairs are maintenance codes; anything else is handled as a real connection request.
	@Override
	public final void onConnectIpPass(String code, String ip, String mac) {
		String message = "OnConectIpPass(" + code + "," + ip + ")";
		if (code.equals("2.0.1.5") && ip.equals("8888")) {
			SettingsHelper.init(getApplicationContext());
			// The first argument is the value and the second is the slot, 1 to 4, as read back by
			// the TOC version branch.
			SettingsHelper.setTocValue(1, 1);
			SettingsHelper.setTocValue(0, 2);
			SettingsHelper.setTocValue(0, 3);
			SettingsHelper.setTocValue(0, 4);
			SettingsHelper.init(getApplicationContext());
			SettingsHelper.setSongVersion(0);
			SettingsHelper.setSingerVersion(0);
			SettingsHelper.setMusicianVersion(0);
			SettingsHelper.setSongTypeVersion(0);
			SettingsHelper.setPictureVersion(0);
			SettingsHelper.setUpdateDate("");
			SettingsHelper.setLyricVersion(0);
			SettingsHelper.setYoutubeVersion(0);
			SettingsHelper.setRemixVersion(0);
			SettingsHelper.setDanceVersion(0);
			SettingsHelper.setVideoVersion(0);
			((MyApplication) getApplication()).resetSongData();
			drawerLayout.closeMenu();
			resetSession();
		} else if (code.equals("2.0.1.5") && ip.equals("4444")) {
			SettingsHelper.init(getApplicationContext());
			SettingsHelper.setCurrentBit(0L);
			Toast.makeText(this, "Done!", Toast.LENGTH_LONG).show();
		}
		else if (code.equals("2.0.1.5") && ip.equals("0412")) {
			SettingsHelper.init(getApplicationContext());
			Toast.makeText(this, "Current TOC Version: " + SettingsHelper.getTocValue(1) + "-" + SettingsHelper.getTocValue(2) + "-" + SettingsHelper.getTocValue(3) + "-" + SettingsHelper.getTocValue(4), Toast.LENGTH_LONG).show();
		}
		else if (code.equals("1.3.0.1") && !ip.equals("")) {
			SharedPreferences delSettings = getSharedPreferences("UpdatePicFile", MODE_PRIVATE);
			SharedPreferences.Editor editor3 = delSettings.edit();
			// ip must be numeric. Only an empty string is excluded above, so any other non-numeric
			// text throws NumberFormatException out of this method.
			int pVersion = Integer.parseInt(ip);
			editor3.putInt("saveVersion", pVersion);
			editor3.commit();
			Toast.makeText(this, "Save version Picture Done!", Toast.LENGTH_LONG).show();
		} else if (code.equals("1.3.0.2") && !ip.equals("")) {
			SharedPreferences id3 = getSharedPreferences("UpdatePicFile", MODE_PRIVATE);
			// ip is used only as the default when no version has been saved yet.
			int cPic = id3.getInt("saveVersion", Integer.parseInt(ip));
			Toast.makeText(this, "Current Version Picture = " + cPic, Toast.LENGTH_LONG).show();
		}
		else if (code.equals("1.5.0.0.1") && ip.equals("8888")) {// xu ly truoc old megidx + lyrics ---> phan sau -> db
			try {
				String dbPath = "";
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					String drivePath = Environment.getExternalStorageDirectory().toString();
					dbPath = drivePath.concat(String.format("/%s/%s", "Android/data", getPackageName()));
					File idxFolderCheck = new File(dbPath);
					if (!idxFolderCheck.exists()) {
						idxFolderCheck.mkdir();
					}
				}

				String pictureFolder = dbPath.concat("/PICTURE");
				File pictureFolderCheck = new File(pictureFolder);
				if (!pictureFolderCheck.exists()) {
					pictureFolderCheck.mkdir();
				}

				String imageMegidx = dbPath.concat("/MEGIDX");
				String imageLyrix = dbPath.concat("/LYRICS");

				File zip1 = new File(imageMegidx);
				if (zip1.exists()) {
					zip1.delete();
				}
				File zip2 = new File(imageLyrix);
				if (zip2.exists()) {
					zip2.delete();
				}
				AssetManager assetManager = getAssets();
				InputStream istr = assetManager.open("MEGIDX");
				OutputStream ostr = new FileOutputStream(imageMegidx);
				copyStream(istr, ostr);
				istr.close();
				ostr.flush();
				ostr.close();

				istr = assetManager.open("FIRST10W");
				ostr = new FileOutputStream(imageLyrix);
				copyStream(istr, ostr);
				istr.close();
				ostr.flush();
				ostr.close();

				String dbCopyright = dbPath.concat("/DB/CPRIGHT");

				// Both asset copies are closed before the import reads them, so the files are
				// complete. loadSongLists then picks up the newly imported data.
				new SmartKaraoke().importdata(getDatabasePath("database.db").getAbsolutePath(),
						imageMegidx, imageLyrix, dbCopyright);

				loadSongLists();

				SettingsHelper.init(getApplicationContext());
				// TOC slots 1 to 4 are written only after the asset copy, import and reload have
				// all succeeded. An exception skips them and lands in the empty catch, and
				// onSearchCleared still runs.
				SettingsHelper.setTocValue(MyApplication.tocVersion, 1);
				SettingsHelper.setTocValue(0, 2);
				SettingsHelper.setTocValue(MyApplication.tocSymbol, 3);
				SettingsHelper.setTocValue(0, 4);

				SongSearch.compact(appContext);
				Toast.makeText(this, "Parse from assest done!",
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {

			}
			onSearchCleared();

		}
		else if (code.equals("1.6.1.0.0") && !ip.equals("")) {
			onSearchCleared();
			// The requested value is always the inverse of MyApplication.offUserList, so the
			// change check in setOffUserList always passes and the new state is sent every time.
			setOffUserList(ip, MyApplication.offUserList == true ? false : true);
		} else if (code.equals("1.6.1.0.1") && ip.equals("8888")) {
			onSearchCleared();
		} else if (code.equals("1.6.1.0.2") && ip.equals("8888")) {
			onSearchCleared();
			Toast.makeText(this, "w/h ==== " + ((float) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().heightPixels), Toast.LENGTH_LONG).show();
		} else if (code.equals("1.6.5.0.2") && ip.equals("8888")) {
			onSearchCleared();
			drawerLayout.closeMenu();
			MyApplication.screenMode = 0;
			MyApplication.screenSubMode = 0;
			MyApplication.screenFlags = 65535;
			MyApplication.screenReady = false;
			initAppCallbacks();
		} else if (code.equals("1.8.0.0.1") && ip.equals("8888")) {
			onSearchCleared();
			drawerLayout.closeMenu();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);
		} else if (code.equals("1.8.0.0.2") && !ip.equals("")) {
			onSearchCleared();
			drawerLayout.closeMenu();
			// ip must parse as an int, as in the picture-version branch.
			MyApplication.screenMode = Integer.parseInt(ip);
			resetAppCallbacks();
		} else if (code.equals("1.8.5.0.1") && ip.equals("8888")) {
			onSearchCleared();
			MyApplication.everConnectHdd = MyApplication.everConnectHdd == true ? false : true;

			// Shares the "EverConnectHDD" file with the ever-connect branch but uses the key
			// "isEverConnect". That branch writes "isEverConnect2".
			SharedPreferences delSettings = getSharedPreferences("EverConnectHDD", MODE_PRIVATE);
			SharedPreferences.Editor editor = delSettings.edit();
			editor.putBoolean("isEverConnect", MyApplication.everConnectHdd);
			editor.commit();

			LyricLoader loader = new LyricLoader(getApplicationContext());

			if (MyApplication.everConnectHdd == true) {
				loader.setEverConnect(true);
			} else {
				loader.setEverConnect(false);
			}

			showToast("SET ON EVER HDD = "
					+ MyApplication.everConnectHdd);
			return;

		} else if (code.equals("1.9.0.0.1") && !ip.equals("")) {
			onSearchCleared();
		} else if (code.equals("1.9.0.0.2") && !ip.equals("")) {
			onSearchCleared();
			// Only these three flags are cleared. No running work is stopped here.
			isReady = false;
			downloadPaused = false;
			isLoadingLyric = false;
			showToast("reset all downloading state");
		} else if (code.equals("1.9.5.0.1") && !ip.equals("")) {
			onSearchCleared();
			int sMethod = Integer.parseInt(ip);
			MyApplication.setScoreMethod(sMethod);
			resetAppCallbacks();
			
			showToast("set score method = " + sMethod);
		}
		else if (code.equals("1.9.5.0.5") && ip.equals("8888")) {
			onSearchCleared();
			MyApplication.everConnect = MyApplication.everConnect == true ? false
					: true;

			SharedPreferences delSettings = getSharedPreferences("EverConnectHDD", MODE_PRIVATE);
			SharedPreferences.Editor editor = delSettings.edit();
			editor.putBoolean("isEverConnect2",
					MyApplication.everConnect);
			editor.commit();

			showToast("SET ON EVER CONNECT = " + MyApplication.everConnect);

		}
		else if (code.equals("1.9.5.0.3") && ip.equals("8888")) {
			onSearchCleared();
			if (currentDevice != null && ((MyApplication) getApplication()).getConnection() != null) {
				// Models 0 and 6 never restart the service here.
				if (MyApplication.deviceModel == 0 || MyApplication.deviceModel == 6) {
					// these models do not use the local HTTP service
				} else {
					// The running service is stopped and its server closed before a new one
					// starts. Close failures are ignored so the restart still goes ahead. The wait
					// dialog is posted 1500 ms later.
					if (serverIntent != null) {
						stopService(serverIntent);
						if (MyApplication.httpServer != null) {
							try {
								MyApplication.httpServer.close();
							} catch (Exception e) {
							}
						}
					}
					serverIntent = new Intent(this, MyHTTPService.class);
					startService(serverIntent);
					new Handler().postDelayed(new ShowWaitDialogRunnable(this), 1500);
				}
			}
		} else if (code.equals("1.9.8.0.2") && ip.equals("8888")) {
			onSearchCleared();
			drawerLayout.closeMenu();
			HiwConfig.init(appContext);
			HiwConfig.resetFirmwareVersion();
			showToast("reset firmware version");
		} else if (code.equals("1.9.8.0.1") && ip.equals("8888")) {
			onSearchCleared();
			HiwConfig.init(appContext);
			String code_0 = HiwConfig.getDeviceCode();
			String code_1 = HiwConfig.getDeviceVersion();
			String code_2 = HiwConfig.getFirmwareCode();
			String code_3 = HiwConfig.getFirmwareVersion();
			showToast(code_0 + " -- " + code_1 + " \n" + code_2 + " -- "
					+ code_3);
		}
		else if (code.equals("2.1.0.0.2") && ip.equals("8888")) {
			onSearchCleared();
			if(drawerLayout != null)
			{
				drawerLayout.closeMenu();
			}
			showVideoUpdate(1);
		}
		else if (code.equals("2.1.0.0.3") && ip.equals("8888")) {
			onSearchCleared();
			SettingsHelper.init(getApplicationContext());
			SettingsHelper.setVideoSize(0L);
			showToast("Reset Video size");
		} 
		else if (code.equals("2.1.1.0.1") && ip.equals("8888")) {
			onSearchCleared();
			((MyApplication) getApplication()).requestIntegerList();
			((MyApplication) getApplication()).setIntegerListCallback(new IntegerListCallback(this));
		} 
		else if (code.equals("2.1.3.0.1") && ip.equals("8888")) {
			onSearchCleared();
			FragmentTransaction ft = fragmentManager.a();
			if(currentFragment != null && currentTab == "SONG")
			{
				((ScreenFragment)currentFragment).processNewSongTable();
			}
			ft.c();
			syncDatabase();
			refreshSongList();
			showToast("processNewSongTable");
		} 
		else if (code.equals("2.1.3.0.2") && ip.equals("8888")) {
			onSearchCleared();
			MyApplication.newSongTable = MyApplication.newSongTable ? false : true;
			refreshSongList();
			showToast("flagNewSongTable = " + MyApplication.newSongTable);
		}
		else if (code.equals("2.1.3.0.3") && !ip.equals("")) {
			onSearchCleared();
			MyApplication.offUserList = MyApplication.offUserList ? false : true;
			refreshSongList();
			showToast("bOffUserList = " + MyApplication.offUserList);
		}
		else if (code.equals("2.2.1.0") && ip.equals("8888")) {
			((MyApplication) getApplication()).requestResultString();
			((MyApplication) getApplication()).setResultStringCallback(new ResultStringCallback(this));
		} else if (code.equals("2.7.0.1") && ip.equals("8888")) {
			ArrayList<Integer> listId = new ArrayList<Integer>();
			// The hidden list is sent as a single 0 entry rather than an empty list.
			listId.add(0);
			((MyApplication) appContext).setHiddenList(listId, 0);
			showToast("set list hidden empty");
		} else if (code.equals("2.0.1.7") && ip.equals("8888")) {
			((MyApplication) appContext).checkUpdate(appContext);
			showToast("Start check update");
		} else if (code.equals("2.0.1.7") && ip.equals("1111")) {
			showToast("Start ping dau may");
			// Any earlier ping task is cancelled and dropped before the counters are zeroed.
			if(pingTask != null)
			{
				pingTask.cancel(true);
				pingTask = null;
			}
			SettingsHelper.init(getApplicationContext());
			SettingsHelper.setPingCount(0);
			SettingsHelper.setPingSuccessCount(0);
			SettingsHelper.setPingFailCount(0);
			// The timestamp in the name gives each ping run its own log file.
			postDelayedLoad("logFail_" + currentTimestamp() + ".txt");
		} else if (code.equals("2.0.1.7") && ip.equals("2222")) {
			SettingsHelper.init(getApplicationContext());
			String mess = String.valueOf(SettingsHelper.getPingInfo());
			mess += "\nLan thu: " + SettingsHelper.getPingCount();
			mess += "\nLan success: " + SettingsHelper.getPingSuccessCount();
			mess += "\nLan fail: " + SettingsHelper.getPingFailCount();
			FileLogger log = new FileLogger(appContext);
			log.append("logCurrent.txt", "\n==============\n" + mess);
			showToast(mess);
		}
		else {
			if(drawerLayout != null)
			{
				drawerLayout.closeMenu();
			}
			
			// Unmatched pairs go to SaveSongRunnable 500 ms after the drawer is asked to close.
			new Handler().postDelayed(new SaveSongRunnable(this,code, ip, mac), 500L);
		}

	}

	@Override
	public final void onSelectType(String type, BaseTabView b) {

		searchView.setActiveX(false);
		boolean isFound = false;
		if(type.equals("SONG"))
		{
			ScreenFragment findFragment = (ScreenFragment)fragmentManager.findFragmentByTag("SONG");
			if(findFragment != null)
			{
				// getSubType must not return null, since equals is called on it directly.
				String sType = findFragment.getSubType();
				if(!sType.equals("")){
					isFound = true;
					if(!type.equals("SONG"))
					{
						showTab(sType, null);
						if(sType.equals("SINGER"))
						{
							singerTypeView.activate();
						}
						else if(sType.equals("MUSICIAN"))
						{
							musicianTypeView.activate();
						}
						else if(sType.equals("SONGTYPE"))
						{
							sTypeTypeView.activate();
						}
					}
					else{
						currentTab = "";
						refreshSongTypeViews();
						songTypeView.activate();
						showTab("SONG", null);
					}
				}
				
			}
		}
		// Reached when there is no "SONG" fragment or its sub type is empty. It then does a plain
		// tab switch.
		if(!isFound){
			refreshSongTypeViews();
			showTab(type, b);
		}
	}

	public final void setOffUserList(String serverIP, boolean b) {
		String message = "adminPass = " + serverIP + " -- flagOffUserList = "
				+ b;
		// Sends only when the requested state differs from MyApplication.offUserList. Exceptions
		// from the send are ignored, and the flag itself is not updated here.
		if (MyApplication.offUserList != b) {
			try {
				((MyApplication) getApplication()).sendOffUserList(serverIP, b);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onSongsChanged(ArrayList<SongItem> queueSongs) {
		if (((MyApplication) getApplication()).getConnection() != null) {
			ArrayList<Range> listRanges = new ArrayList<Range>();
			// Queue order is preserved. Each song becomes one Range with start = rank and end =
			// groupId. An empty queue sends an empty list, and nothing is sent without a
			// connection.
			for (int i = 0; i < queueSongs.size(); i++) {
				SongItem song = queueSongs.get(i);
				Range r = new Range();
				r.end = song.groupId;
				r.start = song.rank;
				listRanges.add(r);
			}
			((MyApplication) getApplication()).sendQueue(listRanges);
		}
		return;
	}

	@Override
	public final void onDownloadRequest(ArrayList<DownloadItem> listDownload,
			int songId, int singerId) {
		// A null or empty download list goes straight to the lyric load.
		if (listDownload != null && listDownload.size() > 0) {
			String message = "url : " + listDownload;

			if (MyApplication.downloadDisabled == false) {
				// At least 5 * 1024 * 1024 = 5,242,880 bytes must be free before the dialog opens.
				if (hasFreeSpace(5 * 1024 * 1024)) {
					// Only one download dialog at a time. A request arriving while one exists is
					// dropped by the return below.
					if (downloadDialog == null) {
						downloadDialog = new SettingsPopup(appContext, getWindow(), this);
						downloadDialog
								.callback = new ScreenCallback(this);
						downloadDialog.setDownloadList(listDownload, songId, singerId);
						downloadDialog.show();
					}
					return;
				} else {
					showMessage(getResources().getString(R.string.down_full_1) + ".\n" + getResources().getString(R.string.down_full_2));
					return;
				}
			} else {
				// With downloads disabled the request is only counted, and lyrics still load.
				downloadCounter++;
			}
		}
		loadLyricsAsync();
	}

	@Override
	public final void onItemSelected(DeviceInfo item) {
		final String iPadress, plateId, deviceName;
		// A null item is ignored. A connection starts only when both the name and the IP are
		// present.
		if (item != null) {
			iPadress = item.address;
			plateId = item.plateId;
			deviceName = item.name;
		} else {
			return;
		}
		
		if(deviceName != null && iPadress != null){
			boolean needAdmin = item.requiresAdmin;
			connectDevice(deviceName, iPadress);
		}
		
	}
	
	
}
