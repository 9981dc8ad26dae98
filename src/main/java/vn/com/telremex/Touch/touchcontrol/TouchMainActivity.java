package vn.com.telremex.Touch.touchcontrol;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.telremex.flower.FlowerDialog;
import app.telremex.flower.LuckRollView;

import com.cytaro.youtube.YoutubePlayerActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Timer;

import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.LyricLoader;
import vn.com.telremex.Lyric.LyricParser;
import vn.com.telremex.SettingAll.SettingAllDialog;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.BlockCommand.BlockCommandView;
import vn.com.telremex.Touch.BlockCommand.CommandPopup;
import vn.com.telremex.Touch.BlockCommand.MessageDialog;
import vn.com.telremex.Touch.BlockCommand.ScoreDialog;
import vn.com.telremex.Touch.CustomView.BaseTabView;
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
import vn.com.telremex.Touch.CustomView.TouchPopupViewExitApp;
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
import vn.com.telremex.Touch.CustomView.XoaVideoView;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Hi_W.HiWPresenter;
import vn.com.telremex.Touch.Hi_W.LoadTask;
import vn.com.telremex.Touch.Hi_W.SettingsPopup;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.Keyboard.TouchKeyBoardFragment;
import vn.com.telremex.Touch.action.ActionListener;
import vn.com.telremex.Touch.callback.DeviceListener;
import vn.com.telremex.Touch.callback.PlaylistListener;
import vn.com.telremex.Touch.callback.SearchListener;
import vn.com.telremex.Touch.callback.TouchUpdateListener;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.StorageItem;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.sk90xxHidden.HiddenManager;
import vn.com.telremex.sk90xxOnline.OnlineManager;
import vn.com.telremex.application.AppSettings;
import vn.com.telremex.application.DeviceFinder;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;

public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener,
        RemoteControlCallback, PopupListener, DrawerListener, HiWListener,
        KeyboardListener, SearchListener, PlaylistListener, DeviceListener,
        TouchUpdateListener, ControlListener, LanguageCallbacks,
        ActionListener, SelectListListener, PlaybackListener {
    /**
     * Static fields are shared by every instance and outlive activity recreation within the
     * process, so values set by one instance are seen by the next.
     */
    public static String currentTab = "";
    /**
     * While this is null, showCommandPopup does nothing.
     */
    public static DeviceInfo currentDevice = null;
    public static int displayModeX = 0;
    public static int displayModeY = 0;
    public static int displayModeZ = 0;
    public static boolean isConnecting = false;
    public static boolean isSyncing = false;
    public static ArrayList<SongItem> sharedSongs = new ArrayList<>();
    public static int retryLimit = 3;
    public XoaVideoView deleteVideoView;
    public LuckRollView luckRollView;
    android.support.v4.app.y fragmentManager;
    SongListLoader songListLoader;
    private TouchSingerLinkView singerLinkView;
    private TouchDownloadView downloadView;
    TouchAnimationView animationView;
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
    private ViewFlower viewFlower;
    private LinearLayout flowerLayout;
    StatusTask statusTask;
    UpdateTask updateTask;
    private ProgressTask progressTask;
    CheckTask checkTask;
    ListTask listTask;
    private SaveTask saveTask;
    Context appContext;
    private GroupSearch groupSearch;
    private SongListLoader groupListLoader;
    Dialog exitDialog;
    private TouchPopupViewExitApp exitPopupView;
    TouchHotSongTypeView hotSongTypeView;
    TouchFavouriteTypeView favouriteTypeView;
    YouTubeTypeView youTubeTypeView;
    private SoundCloudTypeView soundCloudTypeView;
    TouchRemixTypeView remixTypeView;
    TouchMyGroupView myGroupView;
    TouchSearchView searchView;
    private TouchDeleteSearchView deleteSearchView;
    RelativeLayout mainLayout;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout centerLayout;
    TouchMyDrawerLayout drawerLayout;
    RelativeLayout contentLayout;
    TouchDanceView danceView;
    TouchKhieuVuView khieuVuView;
    TouchMelodyView melodyView;
    TouchTempoView tempoView;
    TouchKeyView keyView;
    TouchVolumnView volumnView;
    TouchSingerView singerView;
    TouchToneView toneView;
    TouchScoreView scoreView;
    MyVideoView videoView;
    AppSettings appSettings;
    private ArrayList<StorageItem> playlistEntries;
    int currentPage;
    private int danceMode;
    private DownloadTask downloadTask;
    private SyncTask syncTask;
    ScoreDialog scoreDialog;
    Dialog loadingDialog;
    private Dialog waitingDialog;
    SliderView sliderView;
    SliderMuteView sliderMuteView;
    Timer sliderTimer;
    private Timer connectTimer;
    private Intent serviceIntent;
    private LoadTask hiWLoadTask;
    HiWPresenter hiWPresenter;
    private Timer pingTimer;
    private Timer statusTimer;
    Dialog updatePicDialog;
    TouchPopupViewUpdatePic updatePicView;
    Dialog downloadPercentDialog;
    boolean isDownloading;
    TouchPopupViewDownloadPercent downloadPercentView;
    private LinearLayout popupLayout;
    Dialog updateTocDialog;
    TouchPopupViewUpdateToc updateTocView;
    private Timer downloadTimer;
    PingTask pingTask;
    private Timer scheduleTimer;
    ScanTask scanTask;
    private ArrayList<SongItem> songList;
    Timer autoTimer;
    public EditText searchInput;
    public EditText passwordInput;
    public InputMethodManager inputMethodManager;
    public EditText ipInput;
    public EditText portInput;
    String logTag = "MainActivity";
    boolean isStarted = false;
    private String lastMessage = "";
    public boolean isFirstLaunch = true;
    boolean isExiting = false;
    long lastBackPressTime = 0L;
    String pendingPath = null;
    final String hddDeviceName;
    private TouchKeyBoardFragment keyboardFragment;
    boolean isKeyboardShown;
    Fragment currentFragment;
    private boolean isFragmentChanging;
    boolean isDrawerOpen;
    boolean isSearching;
    private boolean isSearchPending;
    String searchKeyword;
    int searchType;
    int searchPage;
    String selectedSinger;
    int selectedSongId;
    private int selectedMusicianId;
    int playlistSize;
    int currentSongIndex;
    int volumeLevel;
    int toneLevel;
    private boolean isMuted;
    int tempoLevel;
    int keyLevel;
    int melodyLevel;
    int scoreValue;
    boolean isPlaying;
    private int retryCount;
    private int connectRetryCount;
    private int packetIndex;
    private int packetLength;
    private byte[] packetBuffer;
    private int bufferOffset;
    int deviceModel;
    private boolean isServerConnected;
    private boolean isDataLoaded;
    private boolean isUpdateChecked;
    private boolean isPicUpdating;
    private boolean isTocUpdating;
    private boolean isSyncDone;
    private int syncProgress;
    private boolean isFavouriteLoaded;
    private boolean isHotSongLoaded;
    private int totalSongs;
    private int loadedSongs;
    private boolean isFirstConnect;
    long lastSyncTime;
    private boolean isPlaylistLoaded;
    private int playlistVersion;
    boolean isPlaylistDirty;
    private int favouriteCount;
    private boolean isFavouriteChanged;
    private boolean isRemixMode;
    boolean isYoutubeMode;
    private int youtubeIndex;
    boolean isSoundEnabled;
    boolean isRecording;
    ArrayList<String> fileNames;
    int fileIndex;
    int fileCount;
    boolean isDownloadPaused;
    boolean isAutoDownload;
    int pendingCount;
    final String firstFileName;
    final String favFileName;
    boolean isUpdatingFiles;
    ArrayList<String> filesToDelete;
    private int deleteIndex;
    int updateStep;
    int updateTotal;
    long updateStartTime;
    boolean canShowPopup;
    boolean isPopupShowing;
    LyricParser lyricParser;
    final String lastDeviceTypeKey;
    private boolean isLyricVisible;
    LyricLoader lyricLoader;
    boolean isLyricEnabled;
    long lastTouchTime;
    boolean isTouchEnabled;
    final char[] charTable;
    BlockCommandView blockCommandView;
    BroadcastReceiver connectionReceiver;
    MessageDialog blockCommandDialog;
    SettingsPopup settingsPopup;
    int sliderValue;
    Handler handler;
    public boolean isHiWMode;
    private Toast toast;
    int pingCount;
    ClickHandler clickHandler;
    CommandPopup blockCommand2;
    Fragment previousFragment;
    int scanCount;
    private int scanRetry;
    public boolean isOnlineMode;
    String onlineKeyword;
    public boolean isHiddenMode;
    long lastOnlineTime;
    String hiddenCode;
    FlowerDialog flowerDialog;
    long lastFlowerTime;
    boolean isFlowerShown;
    boolean canLoadMore;
    private long lastLoadTime;
    AddSongDialog addSongDialog;
    long lastAddSongTime;
    OnlineManager onlineManager;
    long lastOnlineCheck;
    HiddenManager hiddenManager;
    SettingAllDialog settingAllDialog;
    boolean isTaskRunning;
    int savedMode;
    int savedVolume;
    int savedTone;
    int savedTempo;
    int savedKey;
    long lastSaveTime;
    int scheduleCount;
    long lastScheduleTime;
    boolean isScheduled;

    public TouchMainActivity() {
        hddDeviceName = "EverConnectHDD";
        keyboardFragment = null;
        isKeyboardShown = false;
        currentFragment = null;
        isFragmentChanging = false;
        isDrawerOpen = false;
        isSearching = false;
        isSearchPending = false;
        searchKeyword = "";
        searchType = 0;
        searchPage = 0;
        selectedSinger = "";
        selectedSongId = 0;
        selectedMusicianId = 0;
        playlistSize = 0;
        currentSongIndex = 0;
        volumeLevel = 0;
        toneLevel = 0;
        isMuted = false;
        tempoLevel = 0;
        keyLevel = 0;
        melodyLevel = 0;
        scoreValue = 0;
        isPlaying = false;
        retryCount = 0;
        connectRetryCount = 0;
        packetIndex = 0;
        packetLength = 0;
        packetBuffer = new byte[32];
        bufferOffset = 0;
        deviceModel = 0;
        isServerConnected = false;
        isDataLoaded = false;
        isUpdateChecked = false;
        isPicUpdating = false;
        isTocUpdating = false;
        isSyncDone = false;
        syncProgress = 0;
        isFavouriteLoaded = false;
        isHotSongLoaded = false;
        totalSongs = 0;
        loadedSongs = 0;
        isFirstConnect = true;
        lastSyncTime = 0L;
        isPlaylistLoaded = false;
        playlistVersion = 0;
        isPlaylistDirty = false;
        favouriteCount = 0;
        isFavouriteChanged = false;
        isRemixMode = false;
        isYoutubeMode = false;
        youtubeIndex = 0;
        isSoundEnabled = true;
        isRecording = false;
        fileNames = new ArrayList<>();
        fileIndex = 0;
        fileCount = 0;
        isDownloadPaused = false;
        isAutoDownload = true;
        pendingCount = 0;
        firstFileName = "MyFirstFile";
        favFileName = "MyFavFile";
        isUpdatingFiles = false;
        filesToDelete = new ArrayList<>();
        deleteIndex = 0;
        updateStep = 0;
        updateTotal = 0;
        updateStartTime = 0L;
        canShowPopup = true;
        isPopupShowing = false;
        lyricParser = null;
        lastDeviceTypeKey = "LastDeviceType";
        isLyricVisible = false;
        lyricLoader = null;
        isLyricEnabled = true;
        lastTouchTime = 0L;
        isTouchEnabled = true;
        // toHex indexes this table with values 0..15, so it must keep exactly these 16 digits in
        // this order.
        charTable = "0123456789ABCDEF".toCharArray();
        blockCommandView = null;
        connectionReceiver = new ConnectionReceiver(this);
        blockCommandDialog = null;
        settingsPopup = null;
        sliderValue = 0;
        handler = new MainHandler(this);
        isHiWMode = false;
        toast = null;
        pingCount = 0;
        clickHandler = null;
        blockCommand2 = null;
        previousFragment = null;
        scanCount = 0;
        scanRetry = 0;
        isOnlineMode = false;
        onlineKeyword = "";
        isHiddenMode = false;
        lastOnlineTime = 0L;
        hiddenCode = "";
        flowerDialog = null;
        lastFlowerTime = 0L;
        isFlowerShown = false;
        canLoadMore = true;
        lastLoadTime = 0L;
        addSongDialog = null;
        lastAddSongTime = 0L;
        onlineManager = null;
        lastOnlineCheck = 0L;
        hiddenManager = null;
        settingAllDialog = null;
        isTaskRunning = false;
        savedMode = 0;
        savedVolume = 0;
        savedTone = 0;
        savedTempo = 0;
        savedKey = 0;
        lastSaveTime = 0L;
        scheduleCount = 0;
        lastScheduleTime = 0L;
        isScheduled = false;
    }

    static void saveSettings(TouchMainActivity activity) {
        // Only volume, tone and key are written; savedTempo and savedMode are not persisted here.
        SettingsHelper.init(activity.getApplicationContext());
        SettingsHelper.setVolume(activity.savedVolume);
        SettingsHelper.setTone(activity.savedTone);
        SettingsHelper.setKey(activity.savedKey);
    }

    static void clearSliderTimer(TouchMainActivity activity) {
        // Only drops the reference. It does not cancel the timer, so a task already scheduled on
        // it still runs.
        activity.sliderTimer = null;
    }

    static void restartSliderTimer(TouchMainActivity activity) {
        if (activity.sliderTimer != null) {
            activity.sliderTimer.cancel();
            activity.sliderTimer = null;
        }
        // Any earlier timer is cancelled above, so only one hide task is pending. Each call
        // restarts the full 5000 ms countdown.
        activity.sliderTimer = new Timer();
        activity.sliderTimer.schedule(new SliderHideTask(activity), 5000L);
    }

    // Makes sure the app's external data folder exists, then shows the download progress popup
    // and starts the download on a background thread.
    static void showDownloadDialog(TouchMainActivity activity) {
        try {
            String s1 = Environment.getExternalStorageDirectory().toString()
                    .concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
            File file = new File(s1);
            if (!file.exists()) {
                // mkdir creates only the last folder, so this relies on the Android/data parent
                // already existing. Its result is not checked.
                file.mkdir();
            }
            // The dialog, its view and its listeners are built once and reused on later calls.
            // Only the gravity and attributes below are reapplied on each show.
            if (activity.downloadPercentDialog == null) {
                activity.downloadPercentDialog = new Dialog(activity);
                // The window feature has to be requested before setContentView; the platform
                // rejects a later request with an exception.
                activity.downloadPercentDialog.requestWindowFeature(1);
                activity.downloadPercentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                activity.downloadPercentDialog.setContentView(vn.com.hanhphuc.karremote.R.layout.touch_item_popup_down_percent);
                WindowManager.LayoutParams attributes = activity.downloadPercentDialog.getWindow().getAttributes();
                attributes.height = -1;
                attributes.width = -1;
                attributes.flags = 1160;
                activity.downloadPercentDialog.setOnShowListener(new DownloadDialogShowListener(activity));
                activity.downloadPercentDialog.setOnDismissListener(new DownloadDialogDismissListener(activity));
                activity.downloadPercentView = (TouchPopupViewDownloadPercent) activity.downloadPercentDialog.findViewById(vn.com.hanhphuc.karremote.R.id.myPopupPercent);
                activity.downloadPercentView.setOnPopupDownloadPercentListener(new DownloadPercentListener(activity));
            }
            activity.downloadPercentDialog.getWindow().setGravity(17);
            WindowManager.LayoutParams attributes = activity.downloadPercentDialog.getWindow().getAttributes();
            // Changes made to the attributes object above take effect only once it is passed back
            // through setAttributes.
            activity.downloadPercentDialog.getWindow().setAttributes(attributes);
            activity.downloadPercentDialog.show();
            // The thread starts only after show, so the popup is already up when the download
            // begins.
            new Thread(new DownloadRunnable(activity)).start();
        } catch (Exception e1) {
            activity.isDownloading = false;
            MyApplication.lastActionTime = System.currentTimeMillis();
            activity.downloadPercentDialog.dismiss();
        }
    }

    private static String readText(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            String line = br.readLine();
            if (line == null) {
                br.close();
                return stringBuilder.toString();
            }
            // Every line, the last one included, gets a single "\n". This means "\r\n" endings
            // come out as "\n", and text without a final newline still ends with one. An empty
            // stream returns an empty string. Bytes are decoded with the platform default charset.
            stringBuilder.append(line).append("\n");
        }
    }

    // Upper-case hex, one space after every byte
    private String toHex(byte[] bytes) {
        int i = 0;
        // For example, {0x0A, 0xFF} gives "0AFF" here, then "0A FF " below, trailing space
        // included. An empty array gives "".
        char[] chars = new char[bytes.length * 2];
        for (int index = 0; index < bytes.length; index++) {
            // Mask to 0..255 first: a Java byte is signed, so 0xF0 would read as -16, and -16 >>>
            // 4 would index far outside charTable.
            int value = bytes[index] & 0xff;
            chars[index * 2] = charTable[value >>> 4];
            chars[index * 2 + 1] = charTable[value & 0xf];
        }
        String pass = new String(chars);
        String hexWithSpace = "";
        for (; i < pass.length(); i++) {
            hexWithSpace = new StringBuilder(String.valueOf(hexWithSpace)).append(pass.charAt(i)).toString();
            // An odd i is the second digit of a pair, so the space always lands after a whole
            // byte, never between its two digits.
            if (i % 2 == 1) {
                hexWithSpace = new StringBuilder(String.valueOf(hexWithSpace)).append(" ").toString();
            }
        }
        return hexWithSpace;
    }

    /**
     * Keeps at most one LoadTask at a time. The listener is set before execute, so it is in place
     * for every callback.
     */
    private void startHiWLoad(Context context) {
        if (hiWLoadTask == null) {
            String tag = logTag;
            hiWLoadTask = new LoadTask(context);
            hiWLoadTask.setListener(this);
            hiWLoadTask.execute(new Void[0]);
        } else {
            String tag = logTag;
            // An AsyncTask can run only once, so a finished task is replaced with a new instance.
            // A task still pending or running is left alone, and this call then does nothing.
            if (hiWLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
                String tag2 = logTag;
                hiWLoadTask = null;
                hiWLoadTask = new LoadTask(context);
                hiWLoadTask.setListener(this);
                hiWLoadTask.execute(new Void[0]);
            }
        }
    }

    static void transferStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        copyStream(inputStream, outputStream);
    }

    final void showCommandPopup(String title, String message, int action, int callbackAction, int dialogAction, int extra) {
        // Nothing is shown while no device is selected.
        if (currentDevice != null) {
            // Any popup still open is closed first, so at most one CommandPopup exists. The null
            // check below therefore always passes.
            if (blockCommand2 != null) {
                blockCommand2.close();
                blockCommand2 = null;
            }
            if (blockCommand2 == null) {
                String tag = logTag;
                blockCommand2 = new CommandPopup(appContext, getWindow());
                // The listener is attached before show, so it is in place when the popup first
                // appears.
                blockCommand2.listener = new BlockCommandListener(this, action, callbackAction, dialogAction, extra);
                blockCommand2.show(title, message);
            }
        }
    }

    static void dispatchCommand(TouchMainActivity activity, int i1, int i2) {
        activity.processCommand(i1, i2);
    }

    static void startHiWLoadFor(TouchMainActivity activity, Context context) {
        activity.startHiWLoad(context);
    }

    static void showSimpleCommandPopup(TouchMainActivity activity, String title, String message, int action) {
        activity.showCommandPopup(title, message, action, 0, 0, 0);
    }

    static void openTab(TouchMainActivity activity, String tab, BaseTabView tabView) {
        activity.showTab(tab, tabView);
    }

    static void playYoutube(TouchMainActivity activity, SongItem song) {
        Intent intent = new Intent(activity, YoutubePlayerActivity.class);
        Bundle bundle = new Bundle();
        // A null song throws here. A null youtubePath is still stored in the bundle, as null.
        bundle.putString("youtubePath", song.youtubePath);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    static void dispatchResult(TouchMainActivity activity, boolean success, String message) {
        activity.showResult(success, message);
    }

    // True when any of the four values differs from the stored one at the same index (1..4)
    private boolean differsFromSaved(int v1, int v2, int v3, int v4) {
        // The helper is initialised with the application context on every call, before any value
        // is read.
        SettingsHelper.init(getApplicationContext());
        return v1 != SettingsHelper.getValue(1) || v2 != SettingsHelper.getValue(2) || v3 != SettingsHelper.getValue(3)
                || v4 != SettingsHelper.getValue(4);
    }

    private boolean hasEnoughSpace(long checkSize) {
        String tag = logTag;
        String status = "processCheckFreeSpace - checkSize = " + checkSize;
        long freeSpace = getAvailableStorageBytes();
        String tag2 = logTag;
        String status2 = "processCheckFreeSpace - freeSpace = " + freeSpace;
        // The comparison is strict, so a request equal to the free space counts as not enough.
        return checkSize < freeSpace;
    }

    static boolean checkDiffersFromSaved(TouchMainActivity activity, int v1, int v2, int v3, int v4) {
        return activity.differsFromSaved(v1, v2, v3, v4);
    }

    private static byte[] readFileBytes(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] data;
        try {
            long fileLen = raf.length();
            // Java arrays are indexed by int, so a length that changes when narrowed (2^31 bytes
            // or more) is rejected instead of allocating a truncated buffer.
            int fileLenInt = (int) fileLen;
            if (fileLenInt != fileLen) {
                throw new IOException("File size >= 2 GB");
            }
            data = new byte[fileLenInt];
            // readFully throws an EOFException if the file ends before the array is filled. The
            // finally block closes the file either way.
            raf.readFully(data);
        } finally {
            raf.close();
        }
        return data;
    }

    private void stopLyricLoader() {
        if (lyricLoader != null) {
            lyricLoader.stop();
        }
    }

    final void cancelDownloadTask() {
        if (downloadTask != null) {
            // cancel(true) may interrupt the worker thread. The reference is dropped because a
            // cancelled AsyncTask cannot be executed again.
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    static void resetPendingCount(TouchMainActivity activity) {
        activity.pendingCount = 0;
    }

    final void cancelStartupCheck() {
        if (syncTask != null) {
            // Same pattern as cancelDownloadTask: interrupt if running, then drop the task so a
            // new instance is needed next time.
            syncTask.cancel(true);
            syncTask = null;
        }
    }

    final void saveTypeState() {
        String tag = logTag;
        String tag2 = logTag;
        String tag3 = logTag;
        String status = "SAVETYPE : " + currentTab;
        String tag4 = logTag;
        new DeviceFinder(appContext).find(MyApplication.connectedDevice);
        // Only tabs other than NOTHING, SINGER and MUSICIAN are reset to the SONG list. For those
        // three, only the device lookup above runs.
        if (!currentTab.equals("NOTHING") && !currentTab.equals("SINGER") && !currentTab.equals("MUSICIAN")) {
            // Cleared ahead of the view refresh and showTab.
            currentTab = "";
            refreshSongTypeViews();
            songTypeView.reset();
            viewBack.invalidate();
            searchView.invalidate();
            showTab("SONG", songTypeView);
            MyApplication.selectedItem = null;
            refreshTimer();
        }
    }

    private void cancelBlockCommand() {
        if (blockCommandView != null) {
            blockCommandView.cancel();
        }
    }

    static void clearTaskRunning(TouchMainActivity activity) {
        activity.isTaskRunning = false;
    }

    final void cancelMessageDialog() {
        if (blockCommandDialog != null) {
            // The reference is kept after close, so a later call closes the same dialog again.
            blockCommandDialog.close();
        }
    }

    static void stopWaiting(TouchMainActivity activity) {
        activity.setWaiting(false);
    }
}
