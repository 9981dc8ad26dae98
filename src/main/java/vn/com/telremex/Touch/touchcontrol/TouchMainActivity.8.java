package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.telremex.flower.LuckRollView;
import com.cytaro.youtubeFrag.MediaItem;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.ConfirmPopup;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.RemoteControlCallback;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchChangePerfectView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchDeleteSearchView;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.Touch.CustomView.TouchDownloadView;
import vn.com.telremex.Touch.CustomView.TouchFavouriteTypeView;
import vn.com.telremex.Touch.CustomView.TouchMelodyView;
import vn.com.telremex.Touch.CustomView.TouchMusicianTypeView;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchMyGroupView;
import vn.com.telremex.Touch.CustomView.TouchPauseView;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic;
import vn.com.telremex.Touch.CustomView.TouchSTypeTypeView;
import vn.com.telremex.Touch.CustomView.TouchSearchView;
import vn.com.telremex.Touch.CustomView.TouchSingerLinkView;
import vn.com.telremex.Touch.CustomView.TouchSingerTypeView;
import vn.com.telremex.Touch.CustomView.TouchSingerView;
import vn.com.telremex.Touch.CustomView.TouchSongTypeView;
import vn.com.telremex.Touch.CustomView.TouchTempoView;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.CustomView.ViewFlower;
import vn.com.telremex.Touch.CustomView.XoaVideoView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Hi_W.HiwConfig;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.fragment.DeviceFragment;
import vn.com.telremex.Touch.fragment.DeviceListener;
import vn.com.telremex.Touch.fragment.HelloFragment;
import vn.com.telremex.Touch.fragment.PlaylistListener;
import vn.com.telremex.Touch.fragment.SearchListener;
import vn.com.telremex.Touch.fragment.TouchUpdateListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.WebServer.MyHTTPService;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

public class TouchMainActivity extends android.support.v4.app.r implements LyricTickListener
  , VisibilityListener
  , RemoteControlCallback
  , PopupListener
  , DrawerListener
  , HiWListener
  , KeyboardListener
  , SearchListener
  , PlaylistListener
  , DeviceListener
  , TouchUpdateListener
  , ControlListener
  , LanguageCallbacks
  , ActionListener
  , SelectListListener
  , PlaybackListener
{
  public static String currentTab = "";

  public static PlayerState currentDevice = null;
  public static int activeFlag = 0;
  public static int displayModeZ = 0;
  public static boolean busy = false;
  public static boolean isConnecting = false;
  public static ArrayList<SongItem> songList = new ArrayList<SongItem>();
  public static int maxRetries = 3;

  public XoaVideoView deleteVideoView;
  public LuckRollView luckRollView;
  android.support.v4.app.y fragmentManager;
  BaseFragment currentFragment;

  private TouchSingerLinkView singerLinkView;
  private TouchDownloadView downloadView;

  TouchAnimationView animationView;
  TouchSongTypeView songTypeView;
  TouchSingerTypeView singerTypeView;
  TouchMusicianTypeView musicianTypeView;
  TouchSTypeTypeView sTypeTypeView;
  TouchPauseView pauseView;
  TouchDanceLinkView danceLinkView;
  TouchChangePerfectView changePerfectView;
  private ViewFlower flowerView;
  private LinearLayout mainLayout;

  TouchPlayerListener currentFragmentCallback;
  private TouchLoaderListener connectFragment;

  private UpdateListener connectFragment2;
  Context appContext;

  TouchFavouriteTypeView favouriteTypeView;
  private SoundCloudTypeView soundCloudTypeView;
  TouchMyGroupView myGroupView;
  TouchSearchView searchView;
  private TouchDeleteSearchView deleteSearchView;
  RelativeLayout mainLayout2;
  LinearLayout leftPanel;
  LinearLayout contentLayout;
  LinearLayout loadingLayout;

  LinearLayout drawerContentLayout;
  LinearLayout clearSearchLayout;
  TouchMyDrawerLayout drawerLayout;
  RelativeLayout rootLayout;
  TouchDanceView danceView;
  TouchMelodyView melodyView;
  TouchTempoView tempoView;
  TouchVolumnView volumeView;
  TouchSingerView singerView;

  MyVideoView videoView;
  int currentType;
  private int retryCount;
  private Dialog alternateDialog;
  private Intent serverIntent;
  private Timer timer;
  Dialog popupDialog;
  TouchPopupViewUpdatePic updatePicView;

  Dialog progressDialog;


  boolean isReady;
  public EditText ipInput;
  public EditText searchInput;
  public EditText passwordInput;
  String logTag = "MainActivity";

  boolean isResumed = false;
  private String currentFragmentTag = "";
  Fragment currentFragment3;

  private boolean isLoading2;
  String currentData;


  int lastSearchType;
  int lastFocusIdx;
  String lastKeyword;
  int downloadCount;
  private boolean isLoading3;

  private int updateCounter;
  boolean flagY;
  ArrayList<String> fileNames;


  boolean isAddingSong;
  private int retryCount3;
  ConfirmPopup lyricLoader;
  public boolean isConnecting2;
  String baseDir;
  public boolean isVideoReady;
  String lastFilePath;
  boolean isRefreshing;
  private long lastClickTime;
  boolean downloadActive;


  @Override
  public final void onPlaybackStopped() {

    closeSearchInput();
  }

  @Override
  public final void onPlaybackEnded() {
    closeSearchInput();
  }

  public final void showConnectFragment() {
    boolean returnGuest = false;
    if (isResumed == true) {
      if (currentDevice == null) {

        Toast.makeText(getApplicationContext(), R.string.hello_9, Toast.LENGTH_SHORT).show();


      } else if (currentDevice != null && currentDevice.loop == false) {

        showToast(getResources().getString(R.string.hello_11));
      } else {

        if (currentFragmentTag.equals("ONE_HELLO") == false) {
          android.support.v4.app.an transaction = this.fragmentManager.a();
          if (this.currentFragment3 != null) {
            transaction.c(this.currentFragment3);
          }
          this.currentFragmentTag = "ONE_HELLO";
          this.currentFragment3 = new HelloFragment();


          Bundle bundle = new Bundle();
          if (currentDevice != null) {
            returnGuest = true;
          }
          bundle.putBoolean("Connect", returnGuest);
          this.currentFragment3.a(bundle);


          this.connectFragment = (TouchLoaderListener) this.currentFragment3;
          transaction.b(R.id.fragmentConnect, this.currentFragment3, "ONE_HELLO");
          transaction.c();
        }
      }
    }
  }

  @Override
  public final void onPlay() {
    String str = this.logTag;
    if (this.isLoading2) {
      this.isLoading2 = false;
    } else {
      resetSession();
    }
  }

  public final void startDownloadSafely() {
    try {
      refreshDatabase();
    } catch (Exception e) {
    }
  }

  @Override
  public final void onPause2() {
    String str = this.logTag;
    this.flagY = false;
    resetSession();
    if (MyApplication.serverSocket != null) {
      if (this.serverIntent != null) {
        showMessage(getResources().getString(R.string.msg_7));
        stopService(this.serverIntent);
        if (MyApplication.serverSocket != null) {
          try {
            MyApplication.serverSocket.close();
          } catch (Exception e) {
          }
        }
      }
      MyApplication.serverSocket = null;
    }
    if (MyApplication.connectionState < 2) {
      resetPlayback();
    }
    MyApplication.connectionState = 2;
  }

  public final void connectIfDeviceSelected() {
    this.isAddingSong = true;
    try {
      if (currentDevice != null && (MyApplication.deviceModel == 0 || MyApplication.deviceModel == 6)) {
        this.downloadCount = 3;
        onStatus(true, "");
      } else {
        this.isRefreshing = true;
        resetPlayback();
      }
    } catch (Exception e2) {
    }
  }

  public final void downloadFirmwareFiles() {
    try {
      String baseDir = Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", "Android/data", getPackageName());
      for (int i = 0; i < this.fileNames.size(); i++) {
        String fileName = this.fileNames.get(i).split("-")[1];
        String remoteUrl = "http://downloads.example/firmware/karconnect/" + fileName;
        String localPath = baseDir + "/" + fileName;
        File outputFile = new File(localPath);
        URL url = new URL(remoteUrl);
        int fileSize = url.openConnection().getContentLength();
        DataInputStream inputStream = new DataInputStream(url.openStream());
        DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(outputFile));
        byte[] buffer = new byte[1048576];
        int totalBytes = 0;
        while (true) {
          int bytesRead = inputStream.read(buffer, 0, 1048576);
          if (bytesRead <= 0) {
            break;
          } else if (!this.isReady) {
            // download was cancelled
            this.progressDialog.dismiss();
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            return;
          } else {
            outputStream.write(buffer, 0, bytesRead);
            totalBytes += bytesRead;
            runOnUiThread(new DownloadProgressTask(this, (int) (((float) totalBytes * 100) / ((float) fileSize)), fileSize));
          }
        }
        inputStream.close();
        outputStream.flush();
        outputStream.close();
      }
      runOnUi(2);
    } catch (Exception e) {
      this.isReady = false;
      MyApplication.lastErrorTime = System.currentTimeMillis();
    }
  }

  public final void initAppCallbacks() {
    ((MyApplication) getApplication()).clearControlListener();
    ((MyApplication) getApplication()).setControlListener(new ControlDataSender(this));
  }

  public final void resetAppCallbacks() {
    ((MyApplication) getApplication()).clearControlListener();
    ((MyApplication) getApplication()).setControlListener(new ControlDataReader(this));
  }

  public final void scheduleTimerTask() {
    Timer myTimer = new Timer();
    myTimer.schedule(new AppRefreshTask(this), 1000);
  }

  public final void checkFirmwareUpdate() {

    String str = this.logTag;
    if (currentDevice != null && ((MyApplication) getApplication()).getConnection() != null && MyApplication.deviceModel != 0 && MyApplication.deviceModel != 6 && MyApplication.deviceVersion != null) {
      int i = 1;
      if (MyApplication.deviceModel == 3 || MyApplication.deviceModel == 1) {
        int deviceMainVer = MyApplication.deviceVersion.type;
        int deviceSubVer = MyApplication.deviceVersion.repeat;
        HiwConfig.load(appContext);
        int newMainVer = HiwConfig.getHiwVersion();
        new StringBuilder(String.valueOf(deviceMainVer)).toString();
        new StringBuilder(String.valueOf(deviceSubVer)).toString();
        new StringBuilder(String.valueOf(newMainVer)).toString();
        // an update is offered only when the bundled firmware is newer than the device's
        if (newMainVer > deviceSubVer) {
          i = 1;
        } else {
          newMainVer = HiwConfig.getHiwBuild();
          deviceMainVer = MyApplication.deviceVersion.shuffle;
          new StringBuilder(String.valueOf(newMainVer)).toString();
          new StringBuilder(String.valueOf(deviceMainVer)).toString();
          if (newMainVer > deviceMainVer) {
            i = 1;
          } else {
            i = 0;
          }
        }
        if (i == 0) {
          showMessage(getResources().getString(R.string.update_firmware_3));
        } else {
          ((MyApplication) getApplication()).setUpdateState("0");
          if (this.serverIntent != null) {
            stopService(this.serverIntent);
            if (MyApplication.serverSocket != null) {
              try {
                MyApplication.serverSocket.close();
              } catch (Exception e) {
              }
            }
          }
          this.serverIntent = new Intent(this, MyHTTPService.class);
          startService(this.serverIntent);
          new Handler().postDelayed(new ShowWaitDialogRunnableB(this), 1500);
        }
      } else if (MyApplication.deviceModel == 2 || MyApplication.deviceModel == 4 || MyApplication.deviceModel == 10 || MyApplication.deviceModel == 11 || MyApplication.deviceModel == 7 || MyApplication.deviceModel == 12 || MyApplication.deviceModel == 5) {
        i = MyApplication.deviceVersion.type;
        int deviceMinorVer = MyApplication.deviceVersion.repeat;
        HiwConfig.load(appContext);
        int newMinorVer = HiwConfig.getVersion();
        new StringBuilder(String.valueOf(i)).toString();
        new StringBuilder(String.valueOf(deviceMinorVer)).toString();
        new StringBuilder(String.valueOf(newMinorVer)).toString();
        if (newMinorVer > deviceMinorVer) {
          i = 1;
        } else {
          newMinorVer = HiwConfig.getBuild();
          deviceMinorVer = MyApplication.deviceVersion.shuffle;
          new StringBuilder(String.valueOf(newMinorVer)).toString();
          new StringBuilder(String.valueOf(deviceMinorVer)).toString();
          if (newMinorVer > deviceMinorVer) {
            i = 1;
          } else {
            i = 0;
          }
        }
        if (i == 0) {
          showMessage(getResources().getString(R.string.update_firmware_3));
        } else {
          ((MyApplication) getApplication()).setUpdateState("0");
          if (this.serverIntent != null) {
            stopService(this.serverIntent);
            if (MyApplication.serverSocket != null) {
              try {
                MyApplication.serverSocket.close();
              } catch (Exception e2) {
              }
            }
          }
          this.serverIntent = new Intent(this, MyHTTPService.class);
          startService(this.serverIntent);
          new Handler().postDelayed(new ShowWaitDialogRunnableC(this), 1000);
        }
      }
    }
  }

  @Override
  public final void onStop2() {


    if (((MyApplication) getApplication()).getPlaylist().size() <= 95) {
      showMessage(getResources().getString(R.string.msg_10));
    }
  }

  @Override
  public final void onNext() {
    String str = this.logTag;
    runOnUiThread(new RefreshAfRunnable(this));
  }

  public final void refreshTimer() {
    if (MyApplication.songTypeList == null || MyApplication.songTypeList.size() <= 0) {
      if (this.timer != null) {
        this.timer.cancel();
        this.timer = null;
      }
      this.timer = new Timer();
      this.timer.schedule(new SongTypeListTask(this), 100L);
    }
  }

  @Override
  public final void clearSearchText() {
    showListDeviceFragment("");
  }

  @Override
  public final void resetMainDisplay() {
    this.myGroupView.invalidate();

    MyApplication.songTypeList = null;
    refreshTimer();
    if (TouchDanceLinkView.LAYOUT_DEFAULT != this.danceLinkView.getLayout()) {
      if (currentFragment != null) {
        android.support.v4.app.an transaction = this.fragmentManager.a();
        transaction.f(this.currentFragment);
        transaction.g(this.currentFragment);
        transaction.c();
      }
      String str = "select list = " + MyApplication.selectList;
    }
  }

  @Override
  public final void onCloseDrawer() {
    drawerLayout.e(drawerContentLayout);
  }

  public final RelativeLayout getRootLayout() {
    return this.mainLayout2;
  }

  public final void downloadVideoFiles() {
    try {
      String baseDir = this.baseDir;
      for (int i = 0; i < this.fileNames.size(); i++) {
        String fileName = this.fileNames.get(i);
        String remoteUrl = "http://downloads.example/firmware/karconnect/video/" + fileName;
        String localPath = lastFilePath = baseDir + "/" + fileName + ".o4d";
        File outputFile = new File(localPath);
        URL url = new URL(remoteUrl);
        int fileSize = url.openConnection().getContentLength();
        DataInputStream inputStream = new DataInputStream(url.openStream());
        DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(outputFile));
        byte[] buffer = new byte[1048576];
        int totalBytes = 0;
        while (true) {
          int bytesRead = inputStream.read(buffer, 0, 1048576);
          if (bytesRead <= 0) {
            break;
          } else if (!this.isConnecting2) {
            // download was cancelled
            this.progressDialog.dismiss();
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            return;
          } else {
            outputStream.write(buffer, 0, bytesRead);
            totalBytes += bytesRead;
            runOnUiThread(new ProgressUpdateTask(this, (int) (((float) totalBytes * 100) / ((float) fileSize)), fileSize));
          }
        }
        inputStream.close();
        outputStream.flush();
        outputStream.close();
      }
      showStep(2);
    } catch (Exception e) {
      this.isConnecting2 = false;
      MyApplication.lastErrorTime = System.currentTimeMillis();
      clearVideoCache();
    }
  }

  @Override
  public final void onTick() {


    resetPlaybackViews();
  }

  @Override
  public final void onDeviceSelected(int deviceId) {
    flagY = true;
    if (deviceId == TouchDeviceAdmin.ACTION_CLOSE) {

      drawerLayout.e(drawerContentLayout);
    } else {
      showListDeviceFragment("");
    }
  }

  @Override
  public final void onProgress(int progress, int total) {
    downloadActive = true;
    if (busy == true) {


      if (contentLayout.getVisibility() != View.GONE) {
        contentLayout.setVisibility(View.GONE);
      }
    } else {
      updateCounter++;
      if (updateCounter >= 100) {
        if (contentLayout.getVisibility() != View.VISIBLE) {
          contentLayout.setVisibility(View.VISIBLE);
        }
        if (loadingLayout.getVisibility() != View.GONE) {
          loadingLayout.setVisibility(View.GONE);
        }
        int percent = progress / (total / 100);
        downloadView.setProgress(percent, total);

        updateCounter = 0;
      }
    }
  }

  @Override
  public final void onSearchTextChanged(int param1, int param2, String param3) {

    if (MyApplication.onlineSearch == true) {
      if (param3.equals("")) {
        currentData = "";
        if (searchInput != null) {
          searchInput.setText("");
        }
      }
      if (param3.length() > 0) {
        deleteSearchView.setVisibility(View.VISIBLE);
      }
      if (searchView.getTextSearch().trim().equals("")) {
        clearSearchLayout.setVisibility(View.INVISIBLE);
      } else {
        clearSearchLayout.setVisibility(View.VISIBLE);
      }
      new Handler().postDelayed(new UpdateStateNonYoutubeRunnable(this, param2, param3, param1), 200);
    } else {
      if (param3.length() > 0) {
        deleteSearchView.setVisibility(View.VISIBLE);
      }
      if (currentFragmentCallback != null) {
        if (currentType != param2) {
          closeSearchInput();
        }
        currentType = param2;
        lastSearchType = param1;
        lastFocusIdx = param2;
        lastKeyword = param3;
        if (currentTab != "YOUTUBE") {
          currentFragmentCallback.onItemChanged(param1, param2, param3);
        }
      }
    }
  }

  public final void showLyricDialog(int songStatus, SongItem songItem, String str2, String str3) {
    closeMessagePopup();
    this.lyricLoader = null;

    if (songStatus == 0) {

      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new LyricDownloadCallback(this);
        this.lyricLoader.show();
      }

    } else if (songStatus == 1) {

      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new LyricSongCallback(this, songItem);
        this.lyricLoader.show();
      }

    } else if (songStatus == 2) {

      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new LyricSongFavoriteCallback(this, songItem);
        this.lyricLoader.show();
      }
    } else if (songStatus == 3) {
      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new LyricSongRemoveCallback(this, songItem);
        this.lyricLoader.show();
      }
    } else if (songStatus == 4) {

      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new LyricStopCallback(this);
        this.lyricLoader.show();
      }

    } else if (songStatus == 5) {

      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new LyricDeviceSwitchCallback(this);
        this.lyricLoader.show();
      }
    } else if (songStatus == 6) {


      this.popupDialog = new Dialog(this);
      this.popupDialog.requestWindowFeature(1);
      this.popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.popupDialog.setContentView(R.layout.touch_item_popup_update_pic);
      this.popupDialog.setCanceledOnTouchOutside(true);

      android.view.WindowManager.LayoutParams lp = this.popupDialog.getWindow().getAttributes();
      lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
      lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
      lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      this.updatePicView = (TouchPopupViewUpdatePic) this.popupDialog.findViewById(R.id.myPopupUpdatePic);
      this.updatePicView.setPopupLayout(21);
      this.updatePicView.setOnPopupUpdatePicListener(new CustomDialogCallback(this, songItem));
      this.popupDialog.setCanceledOnTouchOutside(false);

      this.popupDialog.getWindow().setGravity(Gravity.CENTER);
      android.view.WindowManager.LayoutParams attributes = this.popupDialog.getWindow().getAttributes();
      this.popupDialog.getWindow().setAttributes(attributes);
      this.popupDialog.show();

    } else if (songStatus == 10) {

      if (this.lyricLoader == null) {
        boolean boolCheck = songItem.pinned;

        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new OnlineSyncCallback(this, boolCheck);
        this.lyricLoader.show();
      }
    } else if (songStatus == 11) {

      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new PlaylistLoadCallback(this, songItem);
        this.lyricLoader.show();
      }

    } else if (songStatus == 12) {

      if (this.lyricLoader == null) {
        this.lyricLoader = new ConfirmPopup(getApplicationContext(), getWindow());
        this.lyricLoader.setMessage(str2, str3);
        this.lyricLoader.listener = new PlaylistFirstCallback(this);
        this.lyricLoader.show();
      }
    }
  }

  @Override
  public final void onVolumeChanged(int volume, boolean muted) {
    this.volumeView.setVolumn(volume);
    this.pauseView.setMute(muted);
  }

  public final void setSliderDialog(Dialog dialog) {
    if (this.drawerLayout != null) {
      this.drawerLayout.setMyDialogSliderDance(dialog);
    }
    this.alternateDialog = dialog;
  }

  public final void showPopupAtView(View view, int popupMode) {
    if (this.drawerLayout != null && view != null) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int left = location[0];
      int top = location[1];
      int right = left + view.getWidth();
      int bottom = top + view.getHeight();

      this.drawerLayout.setIgnoreRect(left, top, right, bottom, popupMode);
    }
  }

  @Override
  public final void onYoutubeItemClicked(MediaItem mediaItem, int action, int index, float x, float y) {
    closeSearchInput();
    if (currentDevice == null) {
      showConnectPrompt();
    } else if (action == 0) {
      animationView.stopAnimation();
      animationView.startAnimation(x, y, true);
      String thumbnailUrl = mediaItem.thumbnailUrl;
      if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
        ((MyApplication) getApplication()).addYoutubeSongWithImage(mediaItem.id, mediaItem.title, thumbnailUrl);
      } else {
        ((MyApplication) getApplication()).addYoutubeSong(mediaItem.id, mediaItem.title);
      }
    } else if (action == 1) {
      animationView.stopAnimation();
      animationView.startAnimation(x, y, false);
      String thumbnailUrl = mediaItem.thumbnailUrl;
      if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
        ((MyApplication) getApplication()).insertYoutubeSongWithImage(mediaItem.id, mediaItem.title, index, thumbnailUrl);
      } else {
        ((MyApplication) getApplication()).insertYoutubeSong(mediaItem.id, mediaItem.title, index);
      }
    }
  }

  @Override
  public final void onNotify(Boolean param1, boolean param2, String param3) {
    String str = this.logTag;
    String str2 = "deviceDidConnectWithServer() - flagFinish = " + param2;
    if (param2 == true) {
      if (param1 == true) {

        DeviceInfo deviceInfo = ((MyApplication) getApplication()).getConnectedDevice();
        if (deviceInfo != null) {
          DeviceFragment dup = (DeviceFragment) fragmentManager.a("ONE_DEVICE");
          if (dup != null) {


            if (this.connectFragment2 != null) {
              UpdateListener listener = this.connectFragment2;
            }
          } else {

            connectToDevice(deviceInfo.name, deviceInfo.address);
          }
        }
      } else {
        ((MyApplication) getApplication()).setConnectedDevice((DeviceInfo) null);

        myGroupView.setState(1, "", null);
      }
    } else if (param1 == true) {
      DeviceInfo deviceInfo = ((MyApplication) getApplication()).getConnectedDevice();
      if (deviceInfo != null) {
        deviceInfo.name = param3;
        ((MyApplication) getApplication()).setConnectedDevice(deviceInfo);
      }
    }
  }
}
