package vn.com.telremex.zktv.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Lyric.ConfirmPopup;
import vn.com.telremex.Touch.BlockCommand.BlockCommand;
import vn.com.telremex.Touch.BlockCommand.MessageDialog;
import vn.com.telremex.Touch.CustomView.DrawerLayoutParams;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.Touch.CustomView.TouchMyDrawerLayout;
import vn.com.telremex.Touch.CustomView.TouchPopupViewDownloadPercent;
import vn.com.telremex.Touch.CustomView.TouchPopupViewUpdateToc;
import vn.com.telremex.Touch.CustomView.XoaVideoView;
import vn.com.telremex.Touch.Hi_W.HiWPresenter;
import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.SettingAll.SettingAllDialog;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.application.AppSettings;
import vn.com.telremex.application.DeviceFinder;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.zktv.FragData.BaseSongFragment;
import vn.com.telremex.zktv.FragData.HotSongFragment;
import vn.com.telremex.zktv.FragData.SongFragment;
import vn.com.telremex.zktv.FragPlaylist.PlaylistActionListener;
import vn.com.telremex.zktv.FragPlaylist.PlaylistFragment;
import vn.com.telremex.zktv.FragSwitch.SwitchFragment;
import vn.com.telremex.zktv.Keyboard.KeyboardFragment;
import vn.com.telremex.zktv.Keyboard.SearchListener;
import vn.com.telremex.zktv.genremenu.GenreMenuFragment;

/**
 * Main screen of the KTV variant (saved device type 4). It hosts the switch menu, the genre menu,
 * the song pages, the playlist and the on-screen keyboard as fragments by tag, takes the machine's
 * replies as the PlaybackListener, and creates the zktv.main helpers that do the work.
 */
public class KTVMainActivity extends FragmentActivity implements IndexCallback, SearchListener,
        PlaybackListener, PlaylistActionListener {
    /** Machine state from the last status reply; null while no machine is connected. */
    public static PlayerState currentSong = null;
    /** The same state under the name some shared views read. */
    public static PlayerState currentDevice = null;
    /** True while the colour-lyric (karaoke) screen is shown. */
    public static boolean busy = false;
    public static KTVMainActivity instance = null;
    public boolean blockVolumn = false;

    // -- infrastructure --
    Context appContext;
    String logTag = "KTVMainActivity";
    Handler handler;
    Handler commandHandlerTwo;
    FragmentManager fragmentManager;
    BroadcastReceiver broadcastReceiver;
    SongEventListener songListener;
    SongEventListener deviceListener;
    KaraokeListener downloadListener;
    ConnectController touchController;
    KtvConnectPanel connectPanel;
    OptionsPanel optionsPanel;
    HiWPresenter cmdSender;
    private Timer pollTimer;
    private Timer autoTimer;
    private Timer idleTimer;
    private Timer songInfoTimer;
    private Timer retryTimer;
    private Fragment karaokeFragment;

    // -- views --
    TouchMyDrawerLayout drawerLayout;
    View drawerContent;
    View contentLayout3;
    View loadingLayout;
    ViewDevice deviceView;
    ViewStatus statusView;
    ViewHome homeView;
    View backgroundView;
    TouchAnimationView animationView;
    TouchDanceLinkView danceLinkView;
    View blockView;
    View quaBaiView;
    View playView;
    View volumeView;
    View contentView;
    View danceView;
    public XoaVideoView deleteVideoView;
    ViewCaoCap caoCapView1, caoCapView2, caoCapView3, caoCapView5, caoCapView7, caoCapView8;
    ViewCaoCap caoCapView10, caoCapView11, caoCapView12, caoCapView13, caoCapView14;
    ViewCaoCap caoCapTop, caoCapRight, caoCapBottom;
    long lastHoaAmTime;

    // -- dialogs --
    MessageDialog blockCommand2;
    BlockCommand commandBlock;
    Dialog updateDialog;
    Dialog dialogLoading;
    Dialog downloadDialog;
    Dialog connectionInfo;
    TouchPopupViewUpdateToc tocPopupView;
    TouchPopupViewDownloadPercent downloadPercentPopup;
    ClickHandler settingsManager;
    SettingAllDialog settingAll;
    AddSongDialog addDataListener;
    ConfirmPopup lyricLoader;
    private CaoCapDialog caoCapDialog;
    private Toast commandToast;

    // -- connection / session --
    boolean autoRefresh;
    boolean autoPlayStarted;
    boolean firstRunDone;
    boolean connectedFlag;
    boolean flagDownloading;
    boolean cleanupDone;
    boolean flagCopying;
    boolean flagKaraokeReady = true;
    public boolean controlsEnabled;
    int menuState;
    int modeSelection;
    int selectedScreenMode;
    private boolean isResumed;

    // -- data import / update --
    boolean firmwareChecking;
    boolean isPicUpdating;
    boolean flagB;
    boolean busy2;
    int retryCount;
    int appDiscVolume, appDiscType, appHddType, appIndexType;
    int savedSlot1, indexVersion, hddSongCount, discSongCount;
    int addListState;
    int pendingIndex;
    ArrayList<String> firmwareFiles = new ArrayList<String>();
    long updateStartTime;
    boolean keepWaiting;
    int counter;
    boolean downloading, downloadActive, isDownloadingLyric, downloadPending, isDownloadingVideo;
    int downloadPosition;
    EditText savedData;
    EditText savedExtraData;

    // -- video background update --
    boolean videoCheckRunning;
    public boolean notifyNoUpdate;
    boolean isProcessingAdd;
    String cacheDirPath = "";
    String dbPathCurrent = "";
    long lastTimeMillis;

    // ===================== lifecycle =====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragmentManager = getSupportFragmentManager();
        handler = new FragmentStatusHandler(this);
        commandHandlerTwo = new FragmentStatusHandler(this);
        broadcastReceiver = new WifiSignalReceiver(this);
        setContentView(buildMainView());
        // The switch menu is the first screen; the keyboard sits below the lists.
        showSwitchFragment();
        // Startup work (settings, listeners, connection) runs once the window is up.
        new Timer().schedule(new UiThreadTask(this), 300L);
    }

    /**
     * The KTV screen has no layout resource, so its views are built here: status bar (home, status,
     * device), the fragment area, the keyboard area, the dance-link layer, and the drawer that
     * holds the connect panel.
     */
    private View buildMainView() {
        drawerLayout = new TouchMyDrawerLayout(this);
        // The dark background of the Touch screen, under the lists' light text (the status handler clears backgroundView's).
        drawerLayout.setBackgroundResource(R.drawable.mainbg);
        FrameLayout root = new FrameLayout(this);
        backgroundView = root;
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        contentView = main;
        int barHeight = (int) (56 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        homeView = new ViewHome(this);
        homeView.setOnClickListener(new HomeClickListener(this));
        bar.addView(homeView, new LinearLayout.LayoutParams(barHeight, barHeight));
        statusView = new ViewStatus(this);
        statusView.setOnClickListener(new StatusClickListener(this));
        bar.addView(statusView, new LinearLayout.LayoutParams(0, barHeight, 1f));
        deviceView = new ViewDevice(this);
        deviceView.setOnClickListener(new DeviceClickListener(this));
        bar.addView(deviceView, new LinearLayout.LayoutParams(barHeight * 3, barHeight));
        main.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        FrameLayout fragmentArea = new FrameLayout(this);
        fragmentArea.setId(R.id.fragmentKaraoke1);
        main.addView(fragmentArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3f));
        FrameLayout keyboardArea = new FrameLayout(this);
        keyboardArea.setId(R.id.fragmentKeyBoard);
        main.addView(keyboardArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2f));
        root.addView(main);
        FrameLayout linkDance = new FrameLayout(this);
        linkDance.setId(R.id.layoutLinkDance);
        linkDance.setVisibility(View.GONE);
        danceLinkView = new TouchDanceLinkView(this);
        danceLinkView.setOnStopShowDanceListener(new LinkDanceListener(this));
        linkDance.addView(danceLinkView);
        danceView = linkDance;
        root.addView(linkDance);
        drawerLayout.addView(root);
        // Drawer: the "connecting" animation (in a drawer panel, as on the Touch screen, so it is
        // not over the songs once connected), "connecting" (loadingLayout) and "connected"
        // (contentLayout3) panels.
        LinearLayout drawer = new LinearLayout(this);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(Color.argb(230, 20, 30, 50));
        drawer.setClickable(true);
        animationView = new TouchAnimationView(this);
        drawer.addView(animationView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight * 2));
        loadingLayout = new LinearLayout(this);
        connectPanel = new KtvConnectPanel(this);
        touchController = connectPanel;
        ((LinearLayout) loadingLayout).addView(connectPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout3 = new LinearLayout(this);
        ((LinearLayout) contentLayout3).setOrientation(LinearLayout.VERTICAL);
        contentLayout3.setVisibility(View.GONE);
        // The lock action of the connected machine, as the Touch screen's: admin code, then the command panel.
        Button lock = new Button(this);
        lock.setText(R.string.command_2);
        lock.setOnClickListener(new LockClickListener(this));
        ((LinearLayout) contentLayout3).addView(lock);
        deleteVideoView = new XoaVideoView(this);
        ((LinearLayout) contentLayout3).addView(deleteVideoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        deleteVideoView.setOnClickListener(new DeleteVideoClickListener(this));
        drawer.addView(loadingLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        drawer.addView(contentLayout3);
        drawerContent = drawer;
        // The drawer's own layout params, whose gravity makes it a side drawer (not content).
        DrawerLayoutParams drawerParams = new DrawerLayoutParams(new ViewGroup.LayoutParams((int) (320 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
        drawerParams.gravity = Gravity.START;
        drawerLayout.addView(drawer, drawerParams);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerListener(new KtvMainActionListener(this));
        blockView = statusView;
        quaBaiView = statusView;
        playView = statusView;
        volumeView = deviceView;
        return drawerLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        MyApplication.lastActivityTime = System.currentTimeMillis();
        if (idleTimer == null) {
            idleTimer = new Timer();
            idleTimer.schedule(new IdleCheckTask(this), 1000L, 1000L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPolling();
        // Leaving the screen ends the session with the machine, as the Touch screen's exit does.
        if (isFinishing()) {
            ((MyApplication) getApplication()).releaseResources();
        }
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        MyApplication.lastActivityTime = System.currentTimeMillis();
    }

    // ===================== startup (MainInitRunnable) =====================

    /** Reads the KTV screen settings saved by the settings dialogs. */
    final void applySettings() {
        SettingsHelper.init(appContext);
        // The screen in use (4 here), as the Touch screen's switch to this one sets it; the shared
        // panels read it to pick this screen's state.
        MyApplication.deviceType = SettingsHelper.getDeviceType();
        modeSelection = SettingsHelper.getMode();
        savedSlot1 = appDiscVolume = SettingsHelper.getHeaderWord(1);
        indexVersion = appDiscType = SettingsHelper.getHeaderWord(2);
        hddSongCount = appHddType = SettingsHelper.getHeaderWord(3);
        discSongCount = appIndexType = SettingsHelper.getHeaderWord(4);
        readDatabase();
        cleanupDone = true;
        flagCopying = true;
    }

    /** Redraws the status bar and the device badge. */
    final void refreshMainView() {
        if (deviceView != null) {
            deviceView.invalidate();
        }
        handler.sendEmptyMessage(0);
    }

    final void initMainViews() {
        homeView.invalidate();
        statusView.invalidate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /** True when the activity was rebuilt while a session with the machine is open. */
    final boolean isReconnect() {
        return ((MyApplication) getApplication()).getConnection() != null;
    }

    final void showIntro() {
        drawerLayout.openDrawer(drawerContent);
    }

    final void continueDownload() {
        flagDownloading = false;
        onStatus(true, "");
    }

    /** Polls the machine for its state and starts the auto session with the stored device. */
    final void startPolling() {
        stopPolling();
        pollTimer = new Timer();
        pollTimer.schedule(new ApplicationTimerTask(this), 1000L, 1000L);
        pollTimer.schedule(new StationInfoSendTask(this), 5000L, 30000L);
        pollTimer.schedule(new ScreenListLoader(this), 500L);
        autoTimer = new Timer();
        autoTimer.schedule(new AutoPlayTask(this), 10000L, 10000L);
    }

    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
        if (songInfoTimer != null) {
            songInfoTimer.cancel();
            songInfoTimer = null;
        }
    }

    /** True when a device has been stored by an earlier session. */
    static boolean isDeviceReady(KTVMainActivity activity) {
        SettingsHelper.init(activity.getApplicationContext());
        String id = SettingsHelper.getDeviceId();
        return id != null && !id.equals("") && SettingsHelper.getAddress() != null;
    }

    /** A stored device id is usable when it is not empty. */
    static boolean checkCode(String deviceId) {
        return deviceId != null && deviceId.trim().length() > 0;
    }

    static boolean isHostReachable(String address) {
        try {
            return InetAddress.getByName(address).isReachable(1000);
        } catch (Exception e) {
            return false;
        }
    }

    final void showLoadingDialog() {
        runOnUiThread(new ShowLoadingTask(this));
    }

    final void hideLoadingDialog() {
        runOnUiThread(new HideLoadingTask(this));
    }

    // ===================== connection / session =====================

    /** Drops the session state; the screens go back to "not connected". */
    final void resetSession() {
        currentSong = null;
        currentDevice = null;
        MyApplication.isServerConnected = false;
        if (songInfoTimer != null) {
            songInfoTimer.cancel();
            songInfoTimer = null;
        }
        if (deviceView != null) {
            deviceView.stopRefresh();
            deviceView.setNameDevice("");
        }
        if (contentLayout3 != null) {
            contentLayout3.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        refreshPlaylist();
        refreshMainView();
    }

    /** The machine was found: connect with the stored password. */
    final void handleConnectIpPass(String name, String ip, String password) {
        if (deviceView != null) {
            deviceView.setNameDevice(name);
        }
        runOnUiThread(new ConnectRunnable(this, ip, password, name));
    }

    /**
     * The admin code pad in the drawer for the machine name at ip, as the Touch screen's admin
     * fragment; without a machine only a note is shown. The code goes to sendAdminCode.
     */
    final void openAdminFragment(String name, String ip, int action) {
        if (currentSong == null) {
            Toast.makeText(appContext, R.string.hello_9, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        connectPanel.showAdmin(name, ip, action);
        drawerLayout.openDrawer(drawerContent);
    }

    /** The code typed on the admin pad: the machine's admin code is asked, DeviceAdminCallback compares them. */
    final void sendAdminCode(String code, int action) {
        ((MyApplication) getApplication()).setMessageListener(new DeviceAdminCallback(this, code, action));
        ((MyApplication) getApplication()).requestAdmin();
    }

    final void finishAutoLogin() {
        firstRunDone = true;
        hideLoadingDialog();
    }

    /** Shows the connecting panel with text instead of the connected one. */
    final void resetConnectPanel(String text) {
        contentLayout3.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (deviceView != null) {
            deviceView.setNameDevice(text);
        }
    }

    /** Disconnects and reconnects to the last device once the host answers. */
    final void reconnectLastDevice() {
        DeviceInfo last = ((MyApplication) getApplication()).connectedServer;
        if (last != null) {
            if (retryTimer != null) {
                retryTimer.cancel();
            }
            retryTimer = new Timer();
            retryTimer.schedule(new ReconnectTask(this, last), 1000L);
        }
    }

    /** Starts a search for machines on the network; the list comes back in onListLoaded. */
    final void startDiscovery() {
        drawerLayout.openDrawer(drawerContent);
        if (touchController != null) {
            touchController.setActive(true);
        }
        ((MyApplication) getApplication()).setDeviceList((ArrayList) null);
        ((MyApplication) getApplication()).startDiscovery();
    }

    /**
     * The command panel's settings go to the machine (the Touch screen's resetAppCallbacks): its
     * admin code is asked, and ControlValueCallback sends the control data under it.
     */
    final void reloadData() {
        ((MyApplication) getApplication()).setMessageListener(new ControlValueCallback(this));
        ((MyApplication) getApplication()).requestAdmin();
    }

    /** As reloadData, with the locked controls as a mask (InvertedControlCallback; Touch's initAppCallbacks). */
    final void reconnect() {
        ((MyApplication) getApplication()).setMessageListener(new InvertedControlCallback(this));
        ((MyApplication) getApplication()).requestAdmin();
    }

    final void refreshModState() {
        reloadData();
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    final void scheduleRetry() {
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        retryTimer = new Timer();
        retryTimer.schedule(new SongInfoTask(this), 200L);
    }

    final void onHiwPanelShown() {
        controlsEnabled = true;
    }

    final void scheduleDelayedAction() {
        controlsEnabled = false;
        new Handler().postDelayed(new RefreshViewTask(this), 500L);
    }

    // ===================== messages and dialogs =====================

    /** Message box that stays until OK; a second one is not stacked on the first. */
    final void showBlockMessage(String message) {
        if (blockCommand2 == null) {
            blockCommand2 = new MessageDialog(appContext, getWindow());
            blockCommand2.callback = new ClearCommandBlockA(this);
            blockCommand2.autoDismiss = false;
            blockCommand2.showMessage(message);
        }
    }

    /** Message box that closes by itself. */
    final void showStickyMessage(String message) {
        cancelBlockCommand();
        blockCommand2 = new MessageDialog(appContext, getWindow());
        blockCommand2.callback = new ClearCommandBlockB(this);
        blockCommand2.showMessage(message);
    }

    static void showStickyMessage(KTVMainActivity activity, String message) {
        if (message == null || message.equals("")) {
            message = activity.getResources().getString(R.string.hello_11);
        }
        activity.showStickyMessage(message);
    }

    final void showNotice(String message) {
        cancelBlockCommand();
        blockCommand2 = new MessageDialog(appContext, getWindow());
        blockCommand2.callback = new ClearCommandBlockC(this);
        blockCommand2.showMessage(message);
    }

    final void cancelBlockCommand() {
        if (blockCommand2 != null) {
            blockCommand2.hide();
            blockCommand2 = null;
        }
    }

    final void showCommandToast(Drawable icon, String text) {
        if (commandToast != null) {
            commandToast.cancel();
        }
        commandToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        commandToast.show();
        if (statusView != null) {
            statusView.showStatus(icon, text);
            handler.sendEmptyMessageDelayed(0, 2000L);
        }
    }

    /**
     * Confirm popup for a song action; mode picks what OK does (1 YouTube download, 2 download done,
     * 3 song source, 6 on/off user then play, 0 clear video cache, 8 restore defaults).
     */
    public final void showConfirmDialog(int mode, SongItem song, String title, String message) {
        if (mode == 6) {
            showZoomDialog(21, new DismissThenPlayCallback(this, song));
            return;
        }
        if (lyricLoader != null) {
            return;
        }
        lyricLoader = new ConfirmPopup(appContext, getWindow());
        lyricLoader.setMessage(title, message);
        if (mode == 1) {
            lyricLoader.listener = new YoutubeDownloadCallback(this, song);
        } else if (mode == 2) {
            lyricLoader.listener = new DownloadDoneCallback(this, song);
        } else if (mode == 3) {
            lyricLoader.listener = new SongDownloadCallback(this, song);
        } else if (mode == 0) {
            lyricLoader.listener = new ClearVideoCacheCallback(this);
        } else {
            lyricLoader.listener = new ScreenRefreshCallback(this);
        }
        lyricLoader.show();
    }

    /** Confirm popup from the settings: 5 change the screen mode, 4 restore defaults. */
    final void showNoticeDialog(int mode, SongItem song, String title, String message) {
        if (lyricLoader != null) {
            return;
        }
        lyricLoader = new ConfirmPopup(appContext, getWindow());
        lyricLoader.setMessage(title, message);
        if (mode == 5) {
            lyricLoader.listener = new ModeSwitchCallback(this);
        } else {
            lyricLoader.listener = new ScreenRefreshCallback(this);
        }
        lyricLoader.show();
    }

    /** Full-screen two-button popup (update-picture view in the given layout) for a ZoomCallback. */
    private void showZoomDialog(int layout, vn.com.telremex.Touch.CustomView.ZoomCallback callback) {
        updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.setContentView(R.layout.touch_item_popup_update_pic);
        updateDialog.setOnDismissListener(new DialogDismissListener(this));
        vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic view =
                (vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic) updateDialog.findViewById(R.id.myPopupUpdatePic);
        view.setPopupLayout(layout);
        view.setOnPopupUpdatePicListener(callback);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /** Block-command confirm: OK sends the command that mode names (BlockCommandAction). */
    final void showConfirmDialog(String title, String message, int mode) {
        if (commandNotice == null) {
            commandNotice = new vn.com.telremex.Touch.BlockCommand.CommandPopup(appContext, getWindow());
            commandNotice.listener = new BlockCommandAction(this, mode, 0, 0, 0);
            commandNotice.show(title, message);
        }
    }

    private vn.com.telremex.Touch.BlockCommand.CommandPopup commandNotice;

    final void closeBlockNotice() {
        commandNotice = null;
    }

    /** A confirm popup was closed. */
    static void onCallbackDone(KTVMainActivity activity) {
        activity.lyricLoader = null;
    }

    final void clearBlockState() {
        blockCommand2 = null;
    }

    final void showHello() {
        ((MyApplication) getApplication()).sendHello(getResources().getString(R.string.hello_11), "");
    }

    final void showSettingApp() {
        if (settingsManager == null) {
            settingsManager = new ClickHandler(appContext, getWindow(), this);
            settingsManager.listener = new SettingsListener(this);
            settingsManager.show();
        }
    }

    final void onSettingAppDismissed() {
        settingsManager = null;
    }

    final void showSettingAll() {
        if (settingAll == null) {
            settingAll = new SettingAllDialog(appContext, getWindow(), this);
            settingAll.callback = new SettingCallback(this);
            settingAll.show();
        }
    }

    final void reloadSettingAll() {
        settingAll = null;
        applySettings();
        refreshMainView();
    }

    final void checkUpdate() {
        new ConnectionCheckTask(this).execute();
    }

    public final void showSingerLink(SongItem song) {
        SingerLinkDialog dialog = new SingerLinkDialog(appContext, getWindow(), song);
        dialog.show();
    }

    final void applyFullscreenUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Main screen chosen in the connection-info dialog: 0 switch menu, 1 playlist, 2 songs. */
    final void showMainScreen(int screen) {
        if (screen == 1) {
            onIndexSelected(7);
        } else if (screen == 2) {
            onIndexSelected(2);
        } else {
            showSwitchFragment();
        }
    }

    /** The song list's title: a genre's list (tiles 21-30) or the search of tiles 2, 4 and 5 (-99). */
    final void showCategoryStatus() {
        Fragment songs = fragmentManager.findFragmentByTag("SONG");
        boolean search = songs != null && songs.getArguments() != null && songs.getArguments().getInt("intTheLoai", -99) == -99;
        statusView.setStatusName(getResources().getString(search ? R.string.ktv_switch_2 : R.string.ktv_switch_1));
    }

    /** The score-layout (advanced control) dialog closed: its reference is dropped. */
    final void resetScoreUiState() {
        caoCapDialog = null;
    }

    static void onScoreDismissed(KTVMainActivity activity) {
        activity.resetScoreUiState();
    }

    /** The add-data dialog closed. */
    static void saveScore(KTVMainActivity activity) {
        clearAddData(activity);
    }

    final void hideCaoCapDialog() {
        if (caoCapDialog != null) {
            caoCapDialog.dismiss();
            caoCapDialog = null;
        }
    }

    /** Advanced control dialog (melody, tempo, tone, key, mute, pause, replay, score). */
    final void showCaoCapDialog() {
        caoCapDialog = new CaoCapDialog(appContext, getWindow());
        caoCapDialog.mainActivity = this;
        caoCapDialog.songInfo = currentSong;
        caoCapDialog.listener3 = new ControlClickHandler(this);
        caoCapDialog.show();
    }

    /**
     * The control tiles follow the machine's state after each status poll, with the mapping
     * CaoCapDialog uses when it is built, so the next tap steps on from the machine's value.
     */
    final void refreshControlTiles(PlayerState state) {
        if (caoCapView8 == null || state == null) {
            return;
        }
        caoCapBottom.setMute(state.repeat);
        caoCapView10.setPlayPause(!state.isTypeTwo());
        caoCapView14.setScoreView(state.volume);
        caoCapView11.setKey(state.treble);
        caoCapView1.setMelody(state.tempo);
        caoCapView3.setTempo(state.tone);
        caoCapView5.setToneView(state.pitch);
    }

    /** The admin PIN asks the machine before the command panel opens. */
    final void showCommandPanel() {
        DeviceInfo device = ((MyApplication) getApplication()).connectedServer;
        if (device != null) {
            openAdminFragment(device.name, device.address, TouchDeviceAdmin.ACTION_CONTROL_PANEL);
        }
    }

    // ===================== menus, fragments, search =====================

    /**
     * Tiles of the switch menu (1 genre, 2 search, 3 number, 4 singer, 5 language, 6 hot, 7
     * playlist, 8 theme, 9 settings) and of the genre menu (21-30, song list of that genre).
     */
    @Override
    public void onIndexSelected(int position) {
        MyApplication.lastActivityTime = System.currentTimeMillis();
        if (position == 1) {
            showFragment(new GenreMenuFragment(), "THELOAI_MENU", false);
        } else if (position == 2 || position == 4 || position == 5) {
            // Songs of the saved languages, which the keyboard searches by name and singer; as on
            // the Touch screen, the first language stands chosen until others are saved.
            new LanguagePreferences(appContext).initDefaults();
            showSongFragment(-99);
        } else if (position == 6) {
            showFragment(new HotSongFragment(), "HOTSONG", true);
        } else if (position == 7) {
            showFragment(new PlaylistFragment(), "PLAYLIST", false);
        } else if (position == 8) {
            showCaoCapDialog();
        } else if (position == 9) {
            showSettingApp();
        } else if (position >= 21 && position <= 30) {
            showSongFragment(position - 20);
        }
    }

    private void showSongFragment(int category) {
        SongFragment fragment = new SongFragment();
        Bundle args = new Bundle();
        args.putInt("intTheLoai", category);
        fragment.setArguments(args);
        showFragment(fragment, "SONG", true);
    }

    /** Replaces the list area with fragment under tag; song lists also show the keyboard. */
    private void showFragment(Fragment fragment, String tag, boolean withKeyboard) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentKaraoke1, fragment, tag);
        Fragment keyboard = fragmentManager.findFragmentByTag("KEYBOARD");
        if (withKeyboard && keyboard == null) {
            transaction.replace(R.id.fragmentKeyBoard, new KeyboardFragment(), "KEYBOARD");
        } else if (!withKeyboard && keyboard != null) {
            transaction.remove(keyboard);
        }
        transaction.commitAllowingStateLoss();
        new Timer().schedule(new HandlerPingTask2(this), 100L);
    }

    /** Back to the switch menu (the home screen of the KTV variant). */
    final void showSwitchFragment() {
        showFragment(new SwitchFragment(), "SWITCH", false);
    }

    /** Text typed on the KTV keyboard searches the song list on screen. */
    @Override
    public void onSearch(String text) {
        MyApplication.lastActivityTime = System.currentTimeMillis();
        Fragment list = fragmentManager.findFragmentByTag("SONG");
        if (list == null) {
            list = fragmentManager.findFragmentByTag("HOTSONG");
        }
        if (list instanceof MessageCallback) {
            ((MessageCallback) list).onMessage(text);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } else if (fragmentManager.findFragmentByTag("SWITCH") == null) {
            showSwitchFragment();
        } else {
            super.onBackPressed();
        }
    }

    /** Songs the machine added from USB top up the song pages. */
    static void refreshSongItems(KTVMainActivity activity, ArrayList<SongItem> list) {
        Fragment songs = activity.fragmentManager.findFragmentByTag("SONG");
        if (songs instanceof BaseSongFragment) {
            ((BaseSongFragment) songs).setCachedSongs(list);
        }
    }

    static void showAddSongs(KTVMainActivity activity, ArrayList<SongInfo> list) {
        activity.showBlockMessage(activity.getResources().getString(R.string.toc_mod_add) + " " + list.size());
    }

    static void showUsbCode(KTVMainActivity activity, String code) {
        activity.showBlockMessage(code);
    }

    static void clearAddData(KTVMainActivity activity) {
        activity.addDataListener = null;
    }

    final void clearAddList() {
        MyApplication.pendingSong = null;
        refreshSongItems(this, new ArrayList<SongItem>());
    }

    // ===================== playlist (PlaylistActionListener) =====================

    public static void playSong(KTVMainActivity activity, SongItem song) {
        if (currentSong == null || song == null) {
            return;
        }
        ((MyApplication) activity.getApplication()).playSong(song.songId, song.sourceType);
    }

    @Override
    public void addSong(SongItem song) {
        if (currentSong == null || song == null) {
            return;
        }
        ((MyApplication) getApplication()).addSong(song.songId, song.sourceType, -1);
    }

    @Override
    public void insertSong(SongItem song, int index) {
        if (currentSong == null || song == null) {
            return;
        }
        ((MyApplication) getApplication()).addSong(song.songId, song.sourceType, index);
    }

    @Override
    public void removeSongAt(int index) {
        ArrayList<SongItem> queue = ((MyApplication) getApplication()).getPlaylist();
        if (queue != null && index >= 0 && index < queue.size()) {
            removeSong(queue.get(index));
        }
    }

    @Override
    public void removeSong(SongItem song) {
        if (currentSong == null || song == null) {
            return;
        }
        ((MyApplication) getApplication()).removeSong(song.groupId, song.rank);
    }

    @Override
    public void moveSong(SongItem song, int index) {
        if (currentSong == null || song == null) {
            return;
        }
        ((MyApplication) getApplication()).addSong(song.groupId, song.rank, index);
    }

    /** Playlist rows hold the machine's entries: the number is in groupId, the song type in rank. */
    @Override
    public void playSong(SongItem song) {
        if (currentSong != null && song != null) {
            ((MyApplication) getApplication()).playSong(song.groupId, song.rank);
        }
    }

    @Override
    public void playSongAt(SongItem song, int index) {
        playSong(song);
    }

    private void refreshPlaylist() {
        Fragment playlist = fragmentManager == null ? null : fragmentManager.findFragmentByTag("PLAYLIST");
        if (playlist instanceof PlaylistFragment) {
            ((PlaylistFragment) playlist).refresh();
        }
    }

    /** Plays song after the off-user list was applied (DismissThenPlayCallback). */
    final void applyOffUserList(String code, boolean off) {
        ((MyApplication) getApplication()).sendOffUserList(code, off);
        MyApplication.offUserList = off;
    }

    /** Delayed play/stop (ScheduledPlay/StopRunnable): asks the machine for its new state. */
    final void applyPlayState() {
        ((MyApplication) getApplication()).requestDeviceInfo();
    }

    final void schedulePlay(int code) {
        new Handler().post(new ScheduledPlayRunnable(this, code));
    }

    final void scheduleStop(int code) {
        new Handler().post(new ScheduledStopRunnable(this, code));
    }

    // ===================== colour lyric (karaoke) screen =====================

    /** Idle with lyrics on the device: the colour-lyric screen takes the list area. */
    final void showKaraokeFragment() {
        if (isResumed && currentSong != null && !busy) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (karaokeFragment != null) {
                transaction.remove(karaokeFragment);
            }
            karaokeFragment = new vn.com.telremex.ColorLyric.VideoPlayerActivity();
            Bundle bundle = new Bundle();
            DeviceInfo server = ((MyApplication) getApplication()).connectedServer;
            bundle.putString("IP", server == null ? null : server.address);
            bundle.putInt("id", currentSong.count);
            bundle.putInt("intMediaType", currentSong.index);
            karaokeFragment.setArguments(bundle);
            if (karaokeFragment instanceof KaraokeListener) {
                downloadListener = (KaraokeListener) karaokeFragment;
            }
            transaction.replace(R.id.fragmentKaraoke1, karaokeFragment, "KARAOKE");
            transaction.commitAllowingStateLoss();
            busy = true;
        }
    }

    final void loadLyrics() {
        if (downloadListener != null) {
            downloadListener.refreshState();
        }
    }

    final void dismissUpdatePopup() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    // ===================== machine replies (PlaybackListener) =====================

    @Override
    public void onPlay() {
        resetSession();
    }

    @Override
    public void onPause2() {
        resetSession();
    }

    @Override
    public void onStop2() {
        if (((MyApplication) getApplication()).getPlaylist().size() <= 95) {
            showBlockMessage(getResources().getString(R.string.msg_10));
        }
    }

    @Override
    public void onNext() {
        runOnUiThread(new RefreshViewTask(this));
    }

    @Override
    public void onProgress(int current, int total) {
        if (downloadPercentPopup != null) {
            runOnUiThread(new DownloadProgressUpdater(this, total == 0 ? 0 : (int) (current * 100L / total), total));
        }
    }

    @Override
    public void onNotify(Boolean enabled, boolean checked, String text) {
        if (text != null && text.length() > 0) {
            runOnUiThread(new CommandResultTask(this, text));
        }
    }

    /** The session with the machine is open: ask for its state and start the title updates. */
    @Override
    public void onTrackChanged(PacketHeader header, int progress, int duration) {
        // Not logged in (a wrong password answers status 3): no session, and the server is dropped,
        // as on the Touch screen.
        if (header == null || header.status != 0) {
            loginRefused();
            ((MyApplication) getApplication()).setDeviceInfo(new DeviceInfo());
            return;
        }
        MyApplication.isServerConnected = true;
        ((MyApplication) getApplication()).saveConnectedServer();
        // A search later logs in to this machine with this password (AppSettings).
        new DeviceFinder(appContext).find(((MyApplication) getApplication()).connectedServer);
        if (touchController != null) {
            runOnUiThread(new ConnectedTask(this));
        }
        ((MyApplication) getApplication()).setValueListener(new StatusCallback(this));
        ((MyApplication) getApplication()).setListener(new StationInfoCallback(this));
        ((MyApplication) getApplication()).setListener(new VersionCallback(this));
        ((MyApplication) getApplication()).setListener(new SongListParser(this));
        ((MyApplication) getApplication()).setListener(new UsbCheckCallback(this));
        ((MyApplication) getApplication()).setResultStringCallback(new ResultLogCallback(this));
        ((MyApplication) getApplication()).setIntegerListCallback(new IntegerListListener(this));
        ((MyApplication) getApplication()).requestDeviceInfo();
        // The login reply carries the machine's data versions (words 1-4): when they differ from
        // the saved ones, the song index is fetched and imported (onStatus, addListState 2).
        if (header != null && header.status == 0 && header.body != null && header.body.length >= 20) {
            savedSlot1 = ByteUtils.readInt(header.body, 4);
            indexVersion = ByteUtils.readInt(header.body, 8);
            hddSongCount = ByteUtils.readInt(header.body, 12);
            discSongCount = ByteUtils.readInt(header.body, 16);
            if (addListState == 0 && copyFiles(savedSlot1, indexVersion, hddSongCount, discSongCount)) {
                addListState = 2;
                ((MyApplication) getApplication()).downloadDatabase(getAppDataDir().concat("/MEGIDX"));
            }
        }
        if (songInfoTimer == null) {
            songInfoTimer = new Timer();
            songInfoTimer.schedule(new SongInfoTask(this), 1000L, 5000L);
        }
    }

    @Override
    public void onStatus(boolean success, String text) {
        downloadActive = false;
        if (addListState == -10) {
            addListState = 0;
            downloadPending = false;
            return;
        }
        if (!success) {
            addListState = 0;
            return;
        }
        if (addListState == 2) {
            importDatabase();
        } else if (addListState == 3) {
            addListState = 0;
            readDatabase();
            showSwitchFragment();
        }
    }

    /** A new machine state: shown on the badge, the playlist and the karaoke screen. */
    @Override
    public void onStatusInfo(boolean hasMedia, PlayerState state) {
        if (state == null) {
            return;
        }
        currentSong = state;
        currentDevice = state;
        runOnUiThread(new UpdateSongTask(this, state));
        runOnUiThread(new PlaylistRefresh(this));
    }

    @Override
    public void onQueueAdd(String error) {
        busy2 = true;
        if (error.equals("invalid response") && !MyApplication.isServerConnected) {
            // The login's reply did not match the password given.
            loginRefused();
        } else if (error.equals("sync timeout")) {
            ((MyApplication) getApplication()).disconnect();
        } else if (error.equals("toc_modi_noUsb")) {
            runOnUiThread(new ShowKaraMessageTask(this));
        }
    }

    /** A refused login: no session; the drawer shows the failed state over the connect panel. */
    final void loginRefused() {
        resetSession();
        animationView.setState(TouchAnimationView.STATE_FAILED);
        drawerLayout.openDrawer(drawerContent);
    }

    /**
     * Machines found on the network, listed on the connect panel: those logged in to before are
     * tried with their saved password; with one machine found its password is asked at once.
     */
    @Override
    public void onListLoaded(ArrayList<DeviceInfo> servers) {
        ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
        for (DeviceInfo device : servers) {
            if (!list.contains(device)) {
                list.add(device);
            }
        }
        ((MyApplication) getApplication()).setDeviceList(list);
        if (touchController != null) {
            touchController.setActive(false);
            touchController.refresh();
        }
        if (list.size() == 1 && currentSong == null) {
            connectPanel.onAdded(list.get(0));
        }
        // Machines this phone logged in to before are tried with their saved password; the result
        // goes to AutoLoginCallback.
        if (currentSong == null && !list.isEmpty()) {
            AppSettings autoLogin = new AppSettings(list, this);
            autoLogin.setListener(new AutoLoginCallback(this));
            autoLogin.execute();
        }
    }

    @Override
    public void onVolume(int volume) {
        runOnUiThread(new KeepScreenOnTask(this));
    }

    @Override
    public void onError(String message) {
        if (!busy && !message.equals("CMD_REQ_SYNCSERVERSTATUS") && !message.contains("CMD_SYNC_PLAYLIST")
                && !message.contains("CMD_SET_ONOFFUSERLIST")) {
            runOnUiThread(new CommandResultTask(this, message));
        }
    }

    @Override
    public void onNotice(String message) {
        runOnUiThread(new HiWSettingTask(this, message));
    }

    // ===================== data import / update =====================

    /** Data directory on external storage, Android/data/<package>. */
    final String getAppDataDir() {
        String dir = Environment.getExternalStorageDirectory().toString()
                .concat(String.format("/%s/%s", "Android/data", getPackageName()));
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /** The song database (MEGIDX) has arrived from the machine: import it off the UI thread. */
    final void importDatabase() {
        String dataDir = getAppDataDir();
        String megIdx = dataDir.concat("/MEGIDX");
        File megIdxFile = new File(megIdx);
        File lyricFile = new File(dataDir.concat("/LYRICS"));
        setLoading(true);
        ImportDoneHandler done = new ImportDoneHandler(this, dataDir, megIdxFile, lyricFile);
        new Thread(new ImportDataTask(this, dataDir, megIdxFile, megIdx, dataDir.concat("/LYRICS"), done)).start();
    }

    /** Unpacks the firmware data files listed in firmwareFiles. */
    final void extractData(boolean showPopup) {
        isPicUpdating = false;
        setLoading(true);
        PostActionHandler done = new PostActionHandler(this, showPopup);
        new Thread(new ExtractDataTask(this, showPopup, getAppDataDir(), getAppDataDir().concat("/PICTURE"), done)).start();
    }

    final void setLoading(boolean loading) {
        if (loading) {
            if (updateDialog == null) {
                updateDialog = new Dialog(this);
                updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                tocPopupView = new TouchPopupViewUpdateToc(this);
                updateDialog.setContentView(tocPopupView);
            }
            tocPopupView.setPopupLayout(5);
            updateDialog.setCancelable(false);
            if (!isFinishing()) {
                updateDialog.show();
            }
        }
        flagDownloading = loading;
    }

    /** Lists the firmware files (id-name) found in the data directory. */
    final void getFiles() {
        firmwareFiles.clear();
        File[] files = new File(getAppDataDir()).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile() && files[i].getName().endsWith(".o4d")) {
                firmwareFiles.add(i + "-" + files[i].getName());
            }
        }
    }

    final void deleteUpdateFiles() {
        for (String name : firmwareFiles) {
            File file = new File(getAppDataDir() + "/" + name.substring(name.indexOf('-') + 1));
            if (file.exists()) {
                file.delete();
            }
        }
        firmwareFiles.clear();
    }

    /** Opens the song database (database.db, which the import fills) and re-reads it into the screens. */
    final void readDatabase() {
        SongSearch.openDatabase(appContext, "database.db", 0, 0, 0, 0);
        if (pollTimer != null) {
            pollTimer.schedule(new ScreenListLoader(this), 100L);
        }
    }

    final void refreshData() {
        showBlockMessage(getResources().getString(R.string.msg_12b));
    }

    final void clearDatabase() {
        MyApplication.songTypeList = null;
    }

    final void syncSongs() {
        readDatabase();
    }

    final void handleImportDone() {
        addListState = 0;
        setLoading(false);
        showSwitchFragment();
    }

    final void importYoutubeList() {
        ((MyApplication) getApplication()).downloadYoutubeList(getAppDataDir().concat("/YOUTUBE/youtube.xls"));
    }

    final void checkUpdateSdcard() {
        savedSlot1 = appDiscVolume;
        indexVersion = appDiscType;
        hddSongCount = appHddType;
        discSongCount = appIndexType;
    }

    /** True when the machine's header words differ from the saved ones. */
    final boolean copyFiles(int slot1, int slot2, int slot3, int slot4) {
        return slot1 != SettingsHelper.getHeaderWord(1) || slot2 != SettingsHelper.getHeaderWord(2)
                || slot3 != SettingsHelper.getHeaderWord(3) || slot4 != SettingsHelper.getHeaderWord(4);
    }

    final void resetSmartKConfig() {
        SettingsHelper.init(appContext);
        applySettings();
    }

    /**
     * Restore defaults: the imported song database and its four header words are dropped, so the
     * next session imports the machine's list again; RestoreDoneTask reports it 2 s later.
     */
    final void copyDatabaseAndRestart() {
        try {
            SongSearch.reset(appContext);
            File db = getDatabasePath("database.db");
            if (db.exists()) {
                db.delete();
            }
            SettingsHelper.init(appContext);
            for (int slot = 1; slot <= 4; slot++) {
                SettingsHelper.saveSlot(0, slot);
            }
            new Handler().postDelayed(new RestoreDoneTask(this), 2000L);
        } catch (Exception e) {
        }
    }

    final void finishUpdateCheck() {
        firmwareChecking = false;
        ((MyApplication) getApplication()).resumeUpdates();
    }

    final boolean checkForUpdate() {
        return isUpdateServerAvailable();
    }

    final boolean isUpdateServerAvailable() {
        return MyApplication.isNetworkAvailable();
    }

    final void startUpdate(int mode) {
        firmwareChecking = true;
        updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.touch_item_popup_update_pic);
        updateDialog.setOnDismissListener(new DialogDismissListener(this));
        vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic view =
                (vn.com.telremex.Touch.CustomView.TouchPopupViewUpdatePic) updateDialog.findViewById(R.id.myPopupUpdatePic);
        view.setPopupLayout(mode);
        view.setOnPopupUpdatePicListener(mode == 2 ? new DialogActionListener(this) : new DialogCloseListener(this));
        updateDialog.show();
    }

    final void checkFirmwareUpdate() {
        checkFirmwareUpdate(this);
    }

    static void checkFirmwareUpdate(KTVMainActivity activity) {
        new SongLoadTask(activity, 1).execute();
    }

    static void prepareConnectionCheck(KTVMainActivity activity) {
        activity.downloading = true;
        activity.updateStartTime = System.currentTimeMillis();
    }

    static void resetPendingState(KTVMainActivity activity) {
        activity.downloadPending = false;
        activity.keepWaiting = false;
    }

    static void cancelTimer(KTVMainActivity activity) {
        if (activity.retryTimer != null) {
            activity.retryTimer.cancel();
            activity.retryTimer = null;
        }
    }

    static void downloadFirmware(KTVMainActivity activity, String name) {
        activity.downloadActive = true;
        ((MyApplication) activity.getApplication()).downloadFile(name, activity.getAppDataDir() + "/" + name);
    }

    static void resetUpdateState(KTVMainActivity activity) {
        activity.firmwareChecking = false;
        activity.downloading = false;
        activity.downloadActive = false;
    }

    static void switchMode(KTVMainActivity activity, int step, int mode) {
        activity.startUpdate(step);
    }

    static void clearDownloadFlags(KTVMainActivity activity) {
        activity.downloading = false;
        activity.downloadActive = false;
        activity.isDownloadingLyric = false;
        activity.downloadPending = false;
        activity.isDownloadingVideo = false;
    }

    final void cancelTocTask() {
        downloadActive = false;
    }

    final void cancelPicTask() {
        downloading = false;
    }

    /** MIDI lyric of the song now playing, fetched from the machine. */
    final void downloadMidi(int songId) {
        new Timer().schedule(new MidiDownloadTask(this, songId), 100L);
    }

    // ===================== video background update =====================

    /**
     * 1: the video update popup (PopupListener) and the update-server check (SongLoadTask 99, which
     * comes back with 2); 2: fetches videoinfo.xml again (VideoInfoFetchTask), then parses it.
     */
    public final void startVideoInfoUpdate(int mode) {
        try {
            if (mode == 1) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                cacheDirPath = Environment.getExternalStorageDirectory().toString().concat("/TELREMEX/VIDEO");
                File dir = new File(cacheDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                dialogLoading = new Dialog(this);
                dialogLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogLoading.setContentView(R.layout.touch_item_popup_update_toc);
                dialogLoading.setCanceledOnTouchOutside(true);
                tocPopupView = (TouchPopupViewUpdateToc) dialogLoading.findViewById(R.id.myPopupUpdateToc);
                tocPopupView.setOnPopupUpdateTocListener(new PopupListener(this));
                updateStartTime = System.currentTimeMillis();
                WaitAndSaveTask waitTask = new WaitAndSaveTask(this);
                waitTask.markReady();
                waitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                new SongLoadTask(this, 99).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (mode == 2) {
                File xml = new File(cacheDirPath.concat("/videoinfo.xml"));
                if (xml.exists()) {
                    xml.delete();
                }
                new Thread(new VideoInfoFetchTask(this, xml.getPath())).start();
            }
        } catch (Exception e) {
            videoCheckRunning = false;
            MyApplication.lastVideoCheckTime = System.currentTimeMillis();
        }
    }

    /** Next on the video popup: the percent popup (ClosePopupListener cancels), then the download. */
    final void startVideoDownload() {
        try {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setContentView(R.layout.touch_item_popup_down_percent);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadPercentPopup = (TouchPopupViewDownloadPercent) downloadDialog.findViewById(R.id.myPopupPercent);
            downloadPercentPopup.setOnPopupDownloadPercentListener(new ClosePopupListener(this));
            downloadDialog.getWindow().setGravity(Gravity.CENTER);
            downloadDialog.show();
            new Thread(new StartVideoCheckTask(this)).start();
        } catch (Exception e) {
            videoCheckRunning = false;
            MyApplication.lastVideoCheckTime = System.currentTimeMillis();
            downloadDialog.dismiss();
        }
    }

    /** Downloads url to path while the check runs, then parses it on the UI thread (mode 1). */
    final void downloadFileAndRestart(String url, String path) {
        DataInputStream input = null;
        DataOutputStream output = null;
        try {
            URL connection = new URL(url);
            input = new DataInputStream(connection.openStream());
            output = new DataOutputStream(new FileOutputStream(new File(path)));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                if (!videoCheckRunning) {
                    input.close();
                    output.close();
                    return;
                }
                output.write(buffer, 0, read);
            }
            input.close();
            output.close();
            runOnUiThread(new VideoInfoParseTask(this, 1));
        } catch (Exception e) {
            closeQuietly(input);
            closeQuietly(output);
            videoCheckRunning = false;
            MyApplication.lastVideoCheckTime = System.currentTimeMillis();
            clearVideoCache();
        }
    }

    /**
     * Downloads each video that videoinfo.xml listed (firmwareFiles) as name.o4d with the percent
     * popup, then runs the cleanup step (mode 2). ClosePopupListener stops it.
     */
    final void downloadVideoFiles() {
        DataInputStream input = null;
        DataOutputStream output = null;
        try {
            for (int i = 0; i < firmwareFiles.size(); i++) {
                String name = firmwareFiles.get(i);
                URL url = new URL("http://firmware.vendor.example/firmware/karconnect/video/" + name);
                dbPathCurrent = cacheDirPath + "/" + new File(name).getName() + ".o4d";
                HttpURLConnection probe = (HttpURLConnection) url.openConnection();
                int fileSize = probe.getContentLength();
                probe.disconnect();
                input = new DataInputStream(url.openStream());
                output = new DataOutputStream(new FileOutputStream(new File(dbPathCurrent)));
                byte[] buffer = new byte[1048576];
                int total = 0;
                int read;
                while ((read = input.read(buffer, 0, buffer.length)) > 0) {
                    if (!videoCheckRunning) {
                        input.close();
                        output.close();
                        return;
                    }
                    output.write(buffer, 0, read);
                    total += read;
                    runOnUiThread(new DownloadProgressUpdater(this, (int) (total * 100L / Math.max(fileSize, 1)), fileSize));
                }
                input.close();
                output.close();
            }
            runOnUiThread(new VideoInfoParseTask(this, 2));
        } catch (Exception e) {
            closeQuietly(input);
            closeQuietly(output);
            videoCheckRunning = false;
            MyApplication.lastVideoCheckTime = System.currentTimeMillis();
            clearVideoCache();
        }
    }

    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /** Drops videoinfo.xml and unfinished downloads; the videos (.mp4, .avi) stay. */
    final void clearVideoCache() {
        File[] files = new File(Environment.getExternalStorageDirectory().toString().concat("/TELREMEX/VIDEO")).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().endsWith(".mp4") && !file.getName().endsWith(".avi")) {
                    file.delete();
                }
            }
        }
    }

    final void clearBackgroundCache() {
        isDownloadingVideo = false;
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    static boolean hasVideoFiles() {
        File[] files = new File(Environment.getExternalStorageDirectory().toString().concat("/TELREMEX/VIDEO")).listFiles();
        return files != null && files.length > 0;
    }

    // ===================== small listeners =====================

    static final class HomeClickListener implements View.OnClickListener {
        final KTVMainActivity activity;

        HomeClickListener(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showSwitchFragment();
        }
    }

    static final class StatusClickListener implements View.OnClickListener {
        final KTVMainActivity activity;

        StatusClickListener(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (currentSong != null) {
                activity.showCaoCapDialog();
            }
        }
    }

    /** The device badge: search for machines, or open the connect panel when connected. */
    static final class DeviceClickListener implements View.OnClickListener {
        final KTVMainActivity activity;

        DeviceClickListener(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (currentSong == null) {
                activity.startDiscovery();
            } else {
                activity.drawerLayout.openDrawer(activity.drawerContent);
            }
        }
    }

    static final class LockClickListener implements View.OnClickListener {
        final KTVMainActivity activity;

        LockClickListener(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showCommandPanel();
        }
    }

    static final class ConnectedTask implements Runnable {
        final KTVMainActivity activity;

        ConnectedTask(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // As on the Touch screen, the animation names the machine now connected.
            DeviceInfo server = ((MyApplication) activity.getApplication()).connectedServer;
            activity.animationView.showTitle(server == null ? null : server.name);
            activity.contentLayout3.setVisibility(View.VISIBLE);
            activity.touchController.onConnected();
            // Connected: the drawer closes off the songs (the device badge opens it again).
            activity.drawerLayout.closeDrawer(activity.drawerContent);
        }
    }

    static final class DeleteVideoClickListener implements View.OnClickListener {
        final KTVMainActivity activity;

        DeleteVideoClickListener(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showConfirmDialog(0, null, activity.getResources().getString(R.string.confirm_3), "");
        }
    }

    static final class PlaylistRefresh implements Runnable {
        final KTVMainActivity activity;

        PlaylistRefresh(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.refreshPlaylist();
            activity.refreshControlTiles(currentSong);
            if (activity.deviceView != null) {
                activity.deviceView.invalidate();
            }
        }
    }

    static final class KeepScreenOnTask implements Runnable {
        final KTVMainActivity activity;

        KeepScreenOnTask(KTVMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.drawerLayout.setKeepScreenOn(true);
        }
    }
}
