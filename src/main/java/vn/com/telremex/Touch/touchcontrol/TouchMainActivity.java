package vn.com.telremex.Touch.touchcontrol;


import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.telremex.flower.FlowerDialog;
import app.telremex.flower.LuckRollView;

import com.cytaro.youtube.YoutubePlayerActivity;
import com.cytaro.youtubeFrag.MediaItem;
import com.cytaro.youtubeFrag.SoundCloudSearchFragment;
import com.cytaro.youtubeFrag.YoutubeSearchFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.AddDataSong.AddSongDialog;
import vn.com.telremex.ColorLyric.LyricPlayer;
import vn.com.telremex.ColorLyric.LyricTickListener;
import vn.com.telremex.ColorLyric.VideoPlayerActivity;
import vn.com.telremex.ColorLyric.VisibilityListener;
import vn.com.telremex.Lyric.ConfirmPopup;
import vn.com.telremex.Lyric.LyricLoadTask;
import vn.com.telremex.Lyric.LyricLoader;
import vn.com.telremex.Lyric.LyricParser;
import vn.com.telremex.Lyric.LyricView;
import vn.com.telremex.SettingAll.SettingAllDialog;
import vn.com.telremex.SetttingApp.ClickHandler;
import vn.com.telremex.Touch.BlockCommand.BlockCommand;
import vn.com.telremex.Touch.BlockCommand.CommandPopup;
import vn.com.telremex.Touch.BlockCommand.MessageDialog;
import vn.com.telremex.Touch.BlockCommand.ScoreDialog;
import vn.com.telremex.Touch.CustomView.BaseTabView;
import vn.com.telremex.Touch.CustomView.DrawerListener;
import vn.com.telremex.Touch.CustomView.GroupSearch;
import vn.com.telremex.Touch.CustomView.MyVideoView;
import vn.com.telremex.Touch.CustomView.PopupListener;
import vn.com.telremex.Touch.CustomView.SliderMuteView;
import vn.com.telremex.Touch.CustomView.SliderView;
import vn.com.telremex.Touch.CustomView.SoundCloudTypeView;
import vn.com.telremex.Touch.CustomView.TouchAnimationView;
import vn.com.telremex.Touch.CustomView.TouchChangePerfectView;
import vn.com.telremex.Touch.CustomView.TouchDanceLinkView;
import vn.com.telremex.Touch.CustomView.TouchDanceView;
import vn.com.telremex.Touch.CustomView.TouchDefaultControlView;
import vn.com.telremex.Touch.CustomView.TouchDeleteSearchView;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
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
import vn.com.telremex.Touch.CustomView.TouchViewListener;
import vn.com.telremex.Touch.CustomView.TouchVolumnView;
import vn.com.telremex.Touch.CustomView.ViewFlower;
import vn.com.telremex.Touch.CustomView.XoaVideoView;
import vn.com.telremex.Touch.CustomView.YouTubeTypeView;
import vn.com.telremex.Touch.Hi_W.DownloadItem;
import vn.com.telremex.Touch.Hi_W.HiWListener;
import vn.com.telremex.Touch.Hi_W.HiWPresenter;
import vn.com.telremex.Touch.Hi_W.HiwConfig;
import vn.com.telremex.Touch.Hi_W.LoadTask;
import vn.com.telremex.Touch.Hi_W.SettingsPopup;
import vn.com.telremex.Touch.Keyboard.KeyboardListener;
import vn.com.telremex.Touch.Keyboard.TouchKeyBoardFragment;
import vn.com.telremex.Touch.SongType.SongTypeFragment;
import vn.com.telremex.Touch.connect.AdminFragment;
import vn.com.telremex.Touch.connect.ListDeviceFragment;
import vn.com.telremex.Touch.connect.OneDeviceFragment;
import vn.com.telremex.Touch.control.ControlListener;
import vn.com.telremex.Touch.favourite.FavouriteFragment;
import vn.com.telremex.Touch.playback.PlaybackController;
import vn.com.telremex.Touch.fragment.HelloFragment;
import vn.com.telremex.Touch.hotsong.HotSongFragment;
import vn.com.telremex.Touch.language.LanguageCallbacks;
import vn.com.telremex.Touch.language.LanguageFragment;
import vn.com.telremex.Touch.language.LanguagePreferences;
import vn.com.telremex.Touch.listener.ActionListener;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.listener.PlaylistListener;
import vn.com.telremex.Touch.listener.SearchListener;
import vn.com.telremex.Touch.listener.TouchUpdateListener;
import vn.com.telremex.Touch.musician.MusicianFragment;
import vn.com.telremex.Touch.navigation.BackListener;
import vn.com.telremex.Touch.playlist.PlaylistSongsFragment;
import vn.com.telremex.Touch.remix.RemixFragment;
import vn.com.telremex.Touch.singer.SingerFragment;
import vn.com.telremex.Touch.song.ScreenFragment;
import vn.com.telremex.Touch.songfollow.SongFollowFragment;
import vn.com.telremex.WebServer.MyHTTPService;
import vn.com.telremex.application.AppSettings;
import vn.com.telremex.application.DeviceFinder;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.application.PlaybackListener;
import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.CaptionCodec;
import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.MediaEntry;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.model.StorageItem;
import vn.com.telremex.samba.StreamService;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.selectlist.ColumeListener;
import vn.com.telremex.selectlist.SelectListListener;
import vn.com.telremex.selectlist.SelectListScreen;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.sk90xxHidden.SongScreen;
import vn.com.telremex.sk90xxOnline.OnlineSongDialog;
import vn.com.telremex.smartkaraoke.SmartKaraoke;
import vn.com.telremex.types.LanguageFilter;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.util.XmlDocumentParser;
import vn.com.telremex.utils.TextConverter;

/**
 * This is the main touch screen activity. It is the single listener for its own views, popups,
 * drawer, keyboard and playback callbacks.
 *
 * Activity that hosts the touch control screens and takes callbacks from the fragments, custom
 * views and download calls through the interfaces listed here. The state of the running download
 * sequence is kept in downloadCount.
 */
public class TouchMainActivity extends FragmentActivity implements LyricTickListener, VisibilityListener,
        PopupListener, DrawerListener, HiWListener,
        KeyboardListener, SearchListener, PlaylistListener, DeviceListener,
        TouchUpdateListener, ControlListener, LanguageCallbacks,
        ActionListener, SelectListListener, PlaybackListener {
    /**
     * Static fields are shared by every instance and outlive activity recreation within the
     * process, so values set by one instance are seen by the next.
     */
    /**
     * Static, so it is shared by every instance. It holds the last restored screen name and is ""
     * before any restore.
     */
    /**
     * These static fields are shared by every instance of this activity. showTab and
     * showArtistFollow overwrite currentTab on every switch.
     */
    /** current visible tab */
    public static String currentTab = "";
    public static int displayModeX = 0;
    public static int displayModeY = 0;
    public static int displayModeZ = 0;
    public static boolean isConnecting = false;
    public static boolean isSyncing = false;
    public static ArrayList<SongItem> sharedSongs = new ArrayList<>();
    public static int retryLimit = 3;
    public XoaVideoView deleteVideoView;
    public LuckRollView luckRollView;
    private TouchSingerLinkView singerLinkView;
    private TouchDownloadView downloadView;
    TouchAnimationView animationView;
    /** Component manager */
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
    /** application context */
    Context appContext;
    private GroupSearch groupSearch;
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
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout centerLayout;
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
    private ArrayList<StorageItem> playlistEntries;
    int currentPage;
    private int danceMode;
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
    private Timer scheduleTimer;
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
    int retryCount;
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
    /**
     * Entries have the form "id-link", one for each picture newer than savedPictureVersion.
     */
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
    boolean updateStartTime;
    boolean canShowPopup;
    boolean isPopupShowing;
    LyricParser lyricParser;
    final String lastDeviceTypeKey;
    private boolean isLyricVisible;
    boolean isLyricEnabled;
    long lastTouchTime;
    boolean isTouchEnabled;
    final char[] charTable;
    BroadcastReceiver connectionReceiver;
    MessageDialog blockCommandDialog;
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
    long lastOnlineCheck;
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
    /** current fragment */
    BaseFragment currentFragment;
    // -- Callbacks & Connection --
    /** current fragment callback */
    TouchPlayerListener currentFragmentCallback;
    private TouchLoaderListener connectFragment;
    TouchMarker fragmentCallback;
    TouchStateListener connectionManager;
    private ViewFlower flowerView;
    // -- UI: Main Layout --
    private LinearLayout mainLayout;
    boolean isBusy = false;
    // -- UI: Content Layout --
    LinearLayout contentLayout;
    // -- UI: Root Layout --
    RelativeLayout rootLayout;
    // -- UI: Popups & Dialogs --
    Dialog popupDialog;
    // -- Song list read from the import files --
    /**
     * Both song loaders append here and never clear it, so loading the same file twice adds every
     * song twice.
     */
    private ArrayList<SongItem> songList2;
    // -- Timers --
    Timer timer2;
    long lastTapTime = 0L;
    String serverIp = null;
    // -- Update State --
    int lastFocusIdx;
    String lastKeyword;
    /**
     * Current step of the download sequence handled in onStatus. The values -10 and -1 to -9 are
     * single list downloads; 0 and up are the database and picture steps.
     */
    int downloadCount;
    private boolean danceChanged;
    private boolean khieuVuPending;
    public static int activeFlag = 0;
    private int retryCount3;
    private boolean isAppInForeground;
    boolean busy2;
    private BaseFragment danceFragment;
    Fragment currentFragment2;
    // -- Data / File Paths --
    String baseDir;
    public boolean isVideoReady;
	// -- Online & Device State --
	/**
	 * While this is null, showCommandPopup does nothing.
	 */
	/**
	 * Null means no device is connected, and showFlowerDialog reports that case through
	 * onNoDevice.
	 */
	/**
	 * While this is non-null, initLyricView returns without creating the lyric view.
	 */
	/**
	 * Static, so this value is shared by all instances of the activity. Non-null counts as
	 * connected for showHiddenScreen and for the "Connect" argument.
	 */
	/** current active device */
	/**
	 * These statics are shared by every instance and read across the app. currentDevice being null
	 * means selections open the lyric view rather than queue songs.
	 */
	/**
	 * Previous status snapshot, null until the first valid status; it is replaced at the end of
	 * onStatusInfo.
	 */
	/**
	 * null means no device is connected. This field is static, so every instance of the activity
	 * shares it.
	 */
	public static PlayerState currentDevice = null;
	OnlineSongDialog onlineManager;
	/**
	 * Set once the karaoke fragment is committed. While it is true, showKaraokeFragment does
	 * nothing, so repeated device updates do not stack fragments.
	 */
	/**
	 * While true, status updates are also passed to the video player fragment, and delayed karaoke
	 * and refresh tasks are posted.
	 */
	public static boolean busy = false;
	boolean downloadActive;
	public EditText nameInput;
    FragmentManager fragmentManager;
    RelativeLayout mainLayout2;
    LinearLayout leftPanel;
    LinearLayout loadingLayout;
    LinearLayout clearSearchLayout;
    TouchVolumnView volumeView;
    int currentType;
    private Timer refreshTimer;
    boolean isLoading;
    boolean downloadPaused;
    private boolean isReloading;
    FlowerDialog flowerManager;
    boolean isRefreshing;
    boolean isUiLocked;
	/**
	 * findSongById searches this shared static list, not songList2.
	 */
	/**
	 * Shared song list; onStatusInfo only appends model 6 storage songs not already contained in
	 * it.
	 */
	public static ArrayList<SongItem> songList = new ArrayList<SongItem>();
	TouchTickListener drawerHelper;
	Dialog dialog;
	private Dialog alternateDialog;
	TouchEventListener karaokeFragment;
	boolean isResumed = false;
	boolean isWaitingResponse;
    vn.com.telremex.Touch.Hi_W.HiWPresenter connectionManager2;
	ClickHandler settingsManager;
	AddSongDialog addDataManager;
	SongScreen hiddenManager;
    ScoreDialog blockCommand;
    Dialog progressDialog2;
    private Timer updateTimer;
    /**
     * "" means no connect fragment has been shown yet. The value is compared with "ONE_DEVICE" and
     * "LIST_DEVICE" to avoid adding the same fragment twice.
     */
    private String currentFragmentTag = "";
    Fragment currentFragment3;
    String currentData;
    int lastSearchType;
    boolean isLoadingLyric;
    long lastUpdateTime;
    int helpStep;
    int mediaTypeId;
    /**
     * Highest picture id seen. It is not reset before parsing, so it can keep a value from an
     * earlier run.
     */
    int maxPictureId;
    int lastError;
    // ===== Device Views =====
    Dialog progressDialog;
    SettingAllDialog settingAll;
    // ===== Settings One Device Fragment =====
    private UpdateListener connectFragment2;
    AppSettings loadTask;
    public boolean isConnecting2;
    boolean isAddingSong;
    /**
     * A value above 0 makes showUpdatePicPopup show the popup once and then reset this to 0.
     */
    long downloadCounter;
    boolean isLoadingSettings;
    boolean clearSearchPending;
  private SongSyncTask downloadTask;
  Fragment mainFragment;
  private int songTotal;
  boolean isCancelled;
  /**
   * Index into fileNames of the next picture to fetch once the update steps are done.
   */
  int downloadedCount;
  String baseUrl;
  String apiUrl;
  vn.com.telremex.Lyric.LyricDownloader lyricHelper;
  String keyText;
  public boolean isAutoPlay;
  int configValueY;
  int configValueZ;
  int configValueA;
  public static int maxRetries = 3;
  private Timer timer;
  private int updateCounter;
  ConfirmPopup lyricLoader;
  LyricView lyricView;
  String lastFilePath;
	SettingsPopup downloadDialog;
	public boolean autoStart = true;
	private Timer popupTimer;
	private int headerWord0;
	int headerWord1, headerWord2, headerWord3, headerWord4;
	int localWord1, localWord2, localWord4, localWord3;
	int tocVersion;
	/**
	 * Each *Changed flag marks an optional item the chain still has to fetch. Each matching
	 * *Version is written to SettingsHelper only after that item succeeds, so a failed item keeps
	 * its old stored version.
	 */
	private boolean dataChanged, luckyDataChanged, luckyImageChanged, sambaChanged, hiddenListChanged;
	private int luckyDataVersion, luckyImageVersion, hiddenListVersion;
	private int listOfflineVersion;
	/**
	 * Key received with the offline list. It is copied into MyApplication.youtubeListKey and stored as
	 * Base64 once the -3 step succeeds.
	 */
	private byte[] keyData;
	private int sambaVersion;
	private int retryCount2,danceVersion,kvVersion;
	boolean isConnectedOnce,flagBt,flagY,flagZ;
	private boolean flagReset;
	boolean downloadFinished;
	/**
	 * Indexed by the playlist position passed to onSongSelected. An entry's end value is used as
	 * the song id to play.
	 */
	private ArrayList<Range> deviceList;
	public EditText debugEditText;
	private int pendingType;
	long lastTimestamp;
	public EditText primaryEditText;
	public EditText secondaryEditText;
	long lastActionTime = 0L;
	private boolean enabledFlag;
	private int dataListVersion;
	private boolean listOfflineChanged;
	/**
	 * Sum of the size fields of the pictures that are newer than savedPictureVersion, in bytes.
	 */
	long totalDownloadBytes;
	private boolean isHiddenListPending;
	boolean needsRetry;
	int savedPictureVersion;
	boolean checkAfterUpdate;
	long lastErrorTime;
	int downloadId;
    private Timer songListTimer;
    boolean hiddenBusy;
    boolean hasPendingSave;
    long lastSongCheckTime;
    long lastClickTime;
    int lastTabIndex;
    int lastSongIndex;
    int lastScrollY;
    int lastVolume;
	private TouchPopupViewExitApp exitAppView;
	private StartupCheckTask syncTask;
	boolean isLoading3;
	boolean isLoading2;
	long pendingDelay;
	boolean songDataReady;
	public static int selectedIndex = 0;
	private LinearLayout belowPopupLayout;
	VerifyTask pingTask = null;
	Dialog popupDialog2;
	Dialog popupDialog3;
	boolean downloadPopupShown;
	private Intent serverIntent = null;
	private byte[] dataBuffer;
	int counterA;
	int counterB;
    TouchMyDrawerLayout drawerLayout; // Custom drawer layout
    LinearLayout drawerContentLayout; // drawer content layout
    BroadcastReceiver networkReceiver; // broadcast
    boolean stateChanged;
    boolean isReady = false;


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
        updateStartTime = false;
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
        networkReceiver = new WifiSignalReceiver(this);
        blockCommandDialog = null;
        downloadDialog = null;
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
        activity.sliderTimer.schedule(new HandlerTimerTask(activity), 5000L);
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
                activity.downloadPercentDialog.setOnShowListener(new DimOnShowListener(activity));
                activity.downloadPercentDialog.setOnDismissListener(new DismissFadeListener2(activity));
                activity.downloadPercentView = (TouchPopupViewDownloadPercent) activity.downloadPercentDialog.findViewById(vn.com.hanhphuc.karremote.R.id.myPopupPercent);
                activity.downloadPercentView.setOnPopupDownloadPercentListener(new CancelDialogListener(activity));
            }
            activity.downloadPercentDialog.getWindow().setGravity(17);
            WindowManager.LayoutParams attributes = activity.downloadPercentDialog.getWindow().getAttributes();
            // Changes made to the attributes object above take effect only once it is passed back
            // through setAttributes.
            activity.downloadPercentDialog.getWindow().setAttributes(attributes);
            activity.downloadPercentDialog.show();
            // The thread starts only after show, so the popup is already up when the download
            // begins.
            new Thread(new ResumeRunnable(activity)).start();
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
        activity.handleUpdateTocStep(i1, i2);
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
        bundle.putString("youtubePath", song.url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    // True when any of the four values differs from the stored one at the same index (1..4)
    private boolean differsFromSaved(int v1, int v2, int v3, int v4) {
        // The helper is initialised with the application context on every call, before any value
        // is read.
        SettingsHelper.init(getApplicationContext());
        return v1 != SettingsHelper.getValue(1) || v2 != SettingsHelper.getValue(2) || v3 != SettingsHelper.getValue(3)
                || v4 != SettingsHelper.getValue(4);
    }


    boolean hasEnoughSpace(long checkSize) {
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
        new DeviceFinder(appContext).find(((MyApplication) getApplication()).getDeviceInfo());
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
        if (commandPanel != null) {
            commandPanel.cancel();
        }
    }


    static void clearTaskRunning(TouchMainActivity activity) {
        activity.isTaskRunning = false;
    }


    final void cancelMessageDialog() {
        if (blockCommandDialog != null) {
            // The reference is kept after close, so a later call closes the same dialog again.
            blockCommandDialog.hide();
        }
    }


    static void stopWaiting(TouchMainActivity activity) {
        activity.blockCommand = null;
    }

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

			FragmentTransaction transaction = this.fragmentManager.beginTransaction();
			if (this.currentFragment != null && currentTab == "SONG") {
				((vn.com.telremex.Touch.song.ScreenFragment) this.currentFragment).onDatabaseReload();
			}
			transaction.commit();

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
			// The machine's online list is the online songs dialog's list (and the auto download's).
			MyApplication.onlineSongs = songList2;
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
			if (MyApplication.firmwareVersion >= MyApplication.offlineDownloadMinVersion) {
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
			if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.danceListMinVersion
					&& MyApplication.isType16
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
					((MyApplication) getApplication()).downloadFile(compressedFile, "CK_DANCE");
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
					((MyApplication) getApplication()).downloadFile(compressedFile, "CK_KHIEUVU");
					downloadActive = true;
					return;
				}
			}

			isSearching = false;
			// For this device and version the XML import replaces the Excel path below.
			if (MyApplication.deviceType == 0
					&& MyApplication.firmwareVersion >= MyApplication.offlineDownloadMinVersion) {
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
				if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.danceListMinVersion
						&& MyApplication.isType16) {
					String songsPathXice = folderPath + "/sc_dance.xls";
					readSongsFromExcel(songsPathXice, 0); // index 0 = dance
					songsPathXice = folderPath + "/sc_khieuvu.xls";
					readSongsFromExcel(songsPathXice, 1); // index 1 = khieuVu
				} else if (MyApplication.deviceType == 6) {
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
		((MyApplication) getApplication()).downloadFile(compressedFile, "addList.xls");
		downloadActive = true;
	}


	final void showSk90xxOnline() {
		String tag = logTag;
		// A dialog is only created when a device is set and none exists yet. onlineManager is not
		// reset here, so later calls do nothing while it is set.
		if (currentDevice != null && onlineManager == null) {
			onlineManager = new OnlineSongDialog(appContext, getWindow(), fragmentManager);
			onlineManager.refreshCallback = new ScoreRefreshCallback(this);
			onlineManager.dialogCallback = new OnlineDialogCallback(this);
			onlineManager.show();
			if (drawerLayout != null) {
				drawerLayout.closeMenu();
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
			FragmentTransaction transaction = this.fragmentManager
					.beginTransaction();

			transaction.remove(currentFragment2);

			transaction.commit();
			tag = logTag;
			TouchMainActivity.busy = false;
		}
		videoView.invalidate();
		nextView.requestLayout();
		repeatView.requestLayout();
		pauseView.requestLayout();
		karaokeFragment = null;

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
							songInfo.songId = Integer.parseInt(strId);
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
							songInfo.singer = myCell.toString();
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
		if (vn.com.telremex.Lyric.LyricPanel.sharedOverlay != null) {
			vn.com.telremex.Lyric.LyricPanel.sharedOverlay.invalidate();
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
					item.groupId = cursor.getInt(1);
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


    /**
     * Appends songs from the first sheet of addListSamba.xls under the external storage
     * Android/data/<package name> folder. Nothing happens when the file is absent.
     */
    private void importSambaSongList() {
        String tag = logTag;
        String path = Environment.getExternalStorageDirectory().toString()
            .concat(String.format("/%s/%s", "Android/data", getPackageName()))
            .concat("/addListSamba.xls");
        File file = new File(path);
        if (file.exists()) {
            SettingsHelper.init(getApplicationContext());
            try {
                FileInputStream fis = new FileInputStream(file);
                POIFSFileSystem poifs = new POIFSFileSystem(fis);
                HSSFWorkbook workbook = new HSSFWorkbook(poifs);
                int rowNum = 0;
                int colNum;
                SongItem song;
                Iterator<Row> rowIter = workbook.getSheetAt(0).rowIterator();
                while (rowIter.hasNext()) {
                    rowNum++;
                    HSSFRow row = (HSSFRow) rowIter.next();
                    // The first row holds the column headers
                    if (rowNum > 1) {
                        Iterator<Cell> colIter = row.cellIterator();
                        colNum = 0;
                        song = new SongItem();
                        while (colIter.hasNext()) {
                            // colNum counts the cells the iterator returns, starting at 1. Cells
                            // after the third are ignored.
                            colNum++;
                            HSSFCell cell = (HSSFCell) colIter.next();
                            switch (colNum) {
                                case 1:
                                    // POI renders numeric cells as doubles, so 125 reads as
                                    // "125.0" and the ".0" is removed before parsing. Both id and
                                    // number take this value.
                                    song.songId = Integer.parseInt(cell.toString().replace(".0", ""));
                                    song.groupId = Integer.parseInt(cell.toString().replace(".0", ""));
                                    break;
                                case 2:
                                    String text = cell.toString();
                                    // A name typed as a number reads with a trailing ".0", for
                                    // example "2013.0", which is cut back to "2013".
                                    if (text.endsWith(".0")) {
                                        text = text.substring(0, text.length() - 2);
                                    }
                                    song.title = text;
                                    song.searchKey = TextConverter.toSearchText(text, LanguageFilter.ALL_LANGUAGE);
                                    song.shortKey = TextConverter.toShortText(text, LanguageFilter.ALL_LANGUAGE);
                                    break;
                                case 3:
                                    String text2 = cell.toString();
                                    if (text2.endsWith(".0")) {
                                        text2 = text2.substring(0, text2.length() - 2);
                                    }
                                    song.path = text2;
                                    break;
                                default:
                                    continue;
                            }
                        }
                        // These fields are fixed for every imported row, whatever the sheet holds.
                        song.artist = "-";
                        song.sourceKind = MediaType.VIDEO;
                        song.sourceType = 0;
                        song.status = 0;
                        song.fromSamba = true;
                        songList2.add(song);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file.exists()) {
                    file.delete();
                }
                SettingsHelper.setSambaVersion(0);
            }
            tag = logTag;
        }
    }


    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and a second call does
     * nothing.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


    /**
     * A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses the
     * default time zone and locale.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }


    // Rebuilds the screen that the application saved last
    static void restoreSavedScreen(TouchMainActivity activity) {
        activity.setupSystemUiListener();
        TrackInfo2 saved = ((MyApplication) activity.appContext).trackInfo;
        activity.clearSearchLayout.setVisibility(View.INVISIBLE);
        // With no saved screen, only the group exit state and the refresh below are applied.
        if (saved != null) {
            FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
            if (activity.currentFragment != null) {
                transaction.remove(activity.currentFragment);
                if (activity.fragmentCallback != null) {
                    TouchMarker marker = activity.fragmentCallback;
                }
            }
            activity.closeSearchInput();
            String screen = saved.path;
            String search = saved.name;
            int state = saved.kind;
            // The branches that read search call equals on it, so searchText must not be null for
            // SINGER, MUSICIAN, SONG, REMIX and HOTSONG. SONG also needs a non-null parentType.
            if (screen.equals("SINGER")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.singerTypeView.select();
                activity.currentFragment = new SingerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", search);
                bundle.putInt("state", state);
                bundle.putInt("idxPos", saved.index);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "SINGER");
                activity.currentType = state;
                activity.searchView.setFilter(3, activity.getString(R.string.search_1b), -1, "SINGER", search, state);
                // The clear-search control is shown only when there is saved search text.
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            } else if (screen.equals("MUSICIAN")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.musicianTypeView.select();
                activity.currentFragment = new MusicianFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data", search);
                bundle.putInt("state", state);
                bundle.putInt("idxPos", saved.index);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "MUSICIAN");
                activity.currentType = state;
                activity.searchView.setFilter(3, activity.getString(R.string.search_1c), -1, "SINGER", search, state);
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            } else if (screen.equals("SONGTYPE")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.sTypeTypeView.select();
                // This screen gets no player callback. Its selections arrive through
                // SongTypeSelectListener instead.
                activity.currentFragmentCallback = null;
                activity.currentFragment = new SongTypeFragment();
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "SONGTYPE");
                ((SongTypeFragment) activity.currentFragment).setSongTypeListener(new SongTypeListenerAlt(activity));
            } else if (screen.equals("LANGUAGE")) {
                activity.viewBack.setVisiable(View.GONE);
                activity.searchView.clearSearch();
                activity.currentFragment = new LanguageFragment();
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "LANGUAGE");
                activity.searchView.setFilter(4, "", -1, "LANGUAGE", "", -1);
            } else if (screen.equals("SONG")) {
                String parentType = saved.artist;
                String parentId = saved.album;
                activity.currentFragment = new ScreenFragment();
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                Bundle bundle = new Bundle();
                bundle.putBoolean("data", true);
                bundle.putString("id", parentId);
                bundle.putString("type", parentType);
                bundle.putString("search", search);
                bundle.putInt("state", state);
                // Only song lists opened from a song type carry this flag.
                if (parentType.equals("SONGTYPE")) {
                    bundle.putBoolean("clickTheloai", true);
                }
                activity.currentFragment.setArguments(bundle);
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "SONG");
                // An empty parent type selects the song tab and sets no back target.
                if (parentType.equals("")) {
                    activity.songTypeView.select();
                } else if (parentType.equals("SINGER")) {
                    activity.viewBack.setBackTarget("SINGER", true);
                    activity.singerTypeView.select();
                } else if (parentType.equals("MUSICIAN")) {
                    activity.viewBack.setBackTarget("MUSICIAN", true);
                    activity.musicianTypeView.select();
                } else if (parentType.equals("SONGTYPE")) {
                    activity.viewBack.setBackTarget("SONGTYPE", true);
                    activity.sTypeTypeView.select();
                } else if (parentType.equals("LANGUAGE")) {
                    activity.viewBack.setBackTarget("LANGUAGE", true);
                }
                // Under a singer or musician parent, the search bar gets mode 4 with empty text,
                // so the saved search text is not shown. Other parents restore the text, and the
                // state goes into currentType.
                if (!parentType.equals("SINGER") && !parentType.equals("MUSICIAN")) {
                    if (parentType.equals("SONGTYPE") || parentType.equals("LANGUAGE") || parentType.equals("")) {
                        activity.currentType = state;
                        activity.searchView.setFilter(1, activity.getString(R.string.search_1a), -1, "SONG",
                                search, state);
                        if (search.equals("")) {
                            activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                        } else {
                            activity.clearSearchLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    activity.searchView.setFilter(4, activity.getString(R.string.search_1a), -1, parentType, "", saved.kind);
                }
            } else if (screen.equals("FAVOURITE")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.favouriteTypeView.select();
                // The favourite count is passed to the search bar.
                int size = SongSearch.loadRange(0, 0, activity.appContext).size();
                activity.searchView.setFilter(2, "", size, "FAVOURITE", "", -1);
                activity.currentFragmentCallback = null;
                activity.currentFragment = new FavouriteFragment();
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "FAVOURITE");
            } else if (screen.equals("PLAYLIST")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.myGroupView.select();
                // No fragment is created in this branch; openPlaylist builds the screen.
                activity.showTab("PLAYLIST", null);
            } else if (screen.equals("REMIX")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.remixTypeView.select();
                activity.currentFragment = new RemixFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                bundle.putString("search", search);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "REMIX");
                activity.currentType = state;
                activity.searchView.setFilter(1, activity.getString(R.string.search_1a), -1, "SONG", search, state);
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            } else if (screen.equals("HOTSONG")) {
                activity.viewBack.setVisiable(View.VISIBLE);
                activity.viewBack.setBackTarget("MUSICIAN", false);
                activity.searchView.clearSearch();
                activity.hotSongTypeView.select();
                activity.currentFragment = new HotSongFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                bundle.putString("search", search);
                activity.currentFragment.setArguments(bundle);
                activity.currentFragmentCallback = (TouchPlayerListener) activity.currentFragment;
                transaction.replace(R.id.fragmentLayout, activity.currentFragment, "HOTSONG");
                activity.currentType = state;
                activity.searchView.setFilter(1, activity.getString(R.string.search_1a), -1, "SONG", search, state);
                if (search.equals("")) {
                    activity.clearSearchLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.clearSearchLayout.setVisibility(View.VISIBLE);
                }
            }
            // currentTab takes any saved name, even one no branch matched, and in that case no new
            // fragment is added.
            currentTab = screen;
            transaction.commit();
        }
        // This runs after the branches, so outside a group it hides the back view and clears the
        // search even where a branch set them.
        if (((MyApplication) activity.appContext).isInMyGroup()) {
            activity.myGroupView.setExit(false);
        } else {
            activity.myGroupView.setExit(true);
            activity.viewBack.setVisiable(View.GONE);
            activity.searchView.clearSearch();
        }
        activity.refreshSongTypeViews();
    }


    /**
     * The checks run in order: no device, a device whose songNumber is 0, the busy flower flag,
     * and then an existing dialog. A new dialog is created only when none of these applies, so
     * further calls do nothing while flowerManager is set; the dialog's removal clears it.
     */
    static void showFlowerDialog(TouchMainActivity activity) {
        if (currentDevice == null) {
            activity.showConnectPrompt();
        } else if (currentDevice.count == 0) {
            activity.showMessage(new StringBuilder(String.valueOf(activity.getResources()
                    .getString(R.string.msg_tanghoa_2a))).append(".")
                    .append(activity.getResources().getString(R.string.msg_tanghoa_2b))
                    .toString());
        } else if (MyApplication.flowerBusy) {
            activity.showMessage(new StringBuilder(String.valueOf(activity.getResources()
                    .getString(R.string.msg_tanghoa_3a))).append(".")
                    .append(activity.getResources().getString(R.string.msg_tanghoa_3b))
                    .toString());
        } else if (activity.flowerManager == null) {
            DeviceInfo info = ((MyApplication) activity.getApplication()).getDeviceInfo();
            // Both listeners are attached before show() so they are in place when the dialog
            // appears.
            activity.flowerManager = new FlowerDialog(activity, activity.appContext, activity.getWindow(), info.name);
            activity.flowerManager.listener2 = new FlowerInfoListener(activity);
            activity.flowerManager.listener = new ScoreDismissListener(activity);
            activity.flowerManager.show();
        }
    }


    /**
     * Installing the listener also reapplies the immersive flags, since getImmersiveDecorView sets
     * them on every call.
     */
    final void setupSystemUiListener() {
        getImmersiveDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }


    // Hides the system bars in immersive sticky mode
    final View getImmersiveDecorView() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(5894);
        return decor;
    }


    void reloadForDeviceType() {
        final int mySavedType = MyApplication.savedType;
        try {
            isReloading = true;
            // Periodic updates stay stopped until the database and the language selection have
            // been settled below.
            stopUpdateTimer();
            int currentType = MyApplication.deviceType;
            SharedPreferences prefs = getSharedPreferences("LastDeviceType", Context.MODE_PRIVATE);
            int lastType = prefs.getInt("saveType", -1);
            String tag = "..........deviceType = " + currentType;
            tag = "..........lastDeviceType = " + lastType;

            // The reload is skipped only when the stored type equals the current one and is not 2,
            // 4, 5, 7, 10, 11 or 12. Those types reload every time. For example, stored 3 with
            // current 3 skips, stored 7 with current 7 reloads, and stored -1 (never saved) always
            // reloads.
            boolean typeNotChanged = (lastType == currentType)
                && (lastType != 2 && lastType != 4 && lastType != 10 && lastType != 11 && lastType != 7 && lastType != 12 && lastType != 5);

            if (typeNotChanged) {
                startUpdateTimer();
                isReloading = false;
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (currentFragment != null && currentTab == "SONG") {
                    ((ScreenFragment) currentFragment).reset();
                }
                transaction.commit();

                // The new type is written before the database is opened. If opening fails after
                // this point, the next call sees an unchanged type and, outside the always-reload
                // set, skips the reload.
                prefs.edit().putInt("saveType", currentType).commit();

                // The always-reload types open the star database with the current TOC type and
                // display mode values. Types 1 and 3 open it with fixed arguments, and every other
                // type uses the plain database.
                if (currentType == 2 || currentType == 4 || currentType == 5
                    || currentType == 10 || currentType == 11 || currentType == 12
                    || currentType == 7) {
                    String tag0 = "intTocType = " + MyApplication.tocType;
                    String tag1 = "intTocHDDVol = " + displayModeX;
                    SongSearch.openDatabase(getApplicationContext(), "database_star.db", MyApplication.tocType, displayModeX, displayModeZ, retryCount);
                } else if (currentType == 3 || currentType == 1) {
                    SongSearch.openDatabase(getApplicationContext(), "database_star.db", 7, 0, 0, 0);
                } else {
                    SongSearch.openDatabase(getApplicationContext(), "database.db", 0, 0, 0, 0);
                }

                // This branch runs at most once per process, because the static flag is set before
                // the work. It applies the default settings and selects every entry with index 4
                // or 1. Only unselected entries are toggled, so entries already selected stay
                // selected.
                if (!MyApplication.languagesInitialized && MyApplication.tocType == 19
                    && MyApplication.deviceType == 7) {
                    MyApplication.languagesInitialized = true;
                    SettingsHelper.init(getApplicationContext());
                    new LanguagePreferences(appContext).resetDefaults();
                    List<MediaEntry> idList = SongSearch.loadNames("", SearchMode.MODE_FULL, appContext);
                    LanguagePreferences langPrefs = new LanguagePreferences(appContext);
                    Iterator<MediaEntry> iter = idList.iterator();
                    while (iter.hasNext()) {
                        MediaEntry entry = iter.next();
                        if ((entry.index == 4 || entry.index == 1) && !langPrefs.isSelected(entry)) {
                            langPrefs.toggle(entry);
                        }
                    }
                } else {
                    List<MediaEntry> idList = SongSearch.loadNames("", SearchMode.MODE_FULL, appContext);
                    LanguagePreferences langPrefs = new LanguagePreferences(appContext);
                    boolean noLangSelected = false;
                    // A null or empty list leaves the language selection as it is.
                    if (idList != null && idList.size() > 0) {
                        noLangSelected = true;
                        Iterator<MediaEntry> iter1 = idList.iterator();
                        while (iter1.hasNext()) {
                            if (langPrefs.isSelected(iter1.next())) {
                                noLangSelected = false;
                                break;
                            }
                        }
                        // Select the first language when none is selected
                        if (noLangSelected) {
                            langPrefs.toggle(idList.get(0));
                        }
                    }
                }

                if (currentTab == "SONG") {
                    switchDanceMode(false);
                }

                isReloading = false;
                Thread.sleep(500L);
                startUpdateTimer();
            }
        } catch (Exception e) {
            String tag = "error = " + e.toString();
            isReloading = false;
            startUpdateTimer();
        }

        while (isReloading) {
            try {
                Thread.sleep(100);
            } catch (Exception e1) {
            }
        }

        // The control views are redrawn after the reload so they reflect the new device type.
        changePerfectView.invalidate();
        defaultControlView.invalidate();
        melodyView.invalidate();
        tempoView.invalidate();
        keyView.invalidate();
        volumeView.invalidate();
        scoreView.invalidate();
        singerView.invalidate();
        toneView.invalidate();
        videoView.invalidate();
        danceView.invalidate();
        khieuVuView.invalidate();
        repeatView.invalidate();
        myGroupView.invalidate();
        pauseView.invalidate();
        nextView.invalidate();
        
        // The flower, YouTube and SoundCloud tabs show only for device type 6, and SoundCloud also
        // needs firmwareVersion of at least soundCloudMinVersion. Every other type hides all
        // three.
        if (MyApplication.deviceType == 6) {
            flowerView.setVisibility(View.VISIBLE);
            youTubeTypeView.setVisibility(View.VISIBLE);
            if (MyApplication.firmwareVersion >= MyApplication.soundCloudMinVersion) {
                soundCloudTypeView.setVisibility(View.VISIBLE);
            } else {
                soundCloudTypeView.setVisibility(View.GONE);
            }
        } else {
            flowerView.setVisibility(View.GONE);
            youTubeTypeView.setVisibility(View.GONE);
            soundCloudTypeView.setVisibility(View.GONE);
        }
    
        // The tab views are laid out again because some of them may have changed visibility above.
        songTypeView.requestLayout();
        singerTypeView.requestLayout();
        musicianTypeView.requestLayout();
        sTypeTypeView.requestLayout();
        hotSongTypeView.requestLayout();
        remixTypeView.requestLayout();
        favouriteTypeView.requestLayout();
        youTubeTypeView.requestLayout();
        soundCloudTypeView.requestLayout();
    }


    static void unlockUi(TouchMainActivity activity) {
        activity.isUiLocked = false;
    }


	
	/**
	 * Does nothing until markResumed has run. With the system keyboard, the flags are cleared only
	 * when inputMethodManager is set. With the built-in keyboard, the fragment is removed only
	 * while isKeyboardShown is true, so a repeated call is a no-op.
	 */
	final void closeSearchInput(){
		if(isResumed){
			if (MyApplication.realKeyboard) {
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(
							searchInput.getWindowToken(), 0);
					searchView.setActiveSearch(false);
					searchView.setActiveX(false);
					MyApplication.isKeyboardShowing = false;
				}
	
			} else {
				if (keyboardFragment != null && MyApplication.isKeyboardShowing) {
					searchView.setActiveSearch(false);
					FragmentTransaction ft = fragmentManager
							.beginTransaction();
					ft.disallowAddToBackStack();
					ft.hide(keyboardFragment);
					ft.commit();
					MyApplication.isKeyboardShowing = false;
	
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
		activity.cancelTimer();
		activity.timer2 = new Timer();
		activity.timer2.schedule(new IdleCheckTask(activity), 10000L, 5000L);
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
			flowerManager.dismiss();
			flowerManager = null;
		}
		MyApplication.playState = 0;
		MyApplication.playTime = 0;
		MyApplication.playingSongId = 65535;
		MyApplication.isFirstLoad = true;
		
		resetPlaybackViews();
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
		myGroupView.setDevice(1,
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
		((MyApplication) getApplication()).setPlaylist(new ArrayList<SongItem>());
		((MyApplication) getApplication()).setDeviceInfo(new DeviceInfo());
		((MyApplication) getApplication()).resetSongData();
		((MyApplication) getApplication()).disconnect();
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

	
	boolean setupFirstRun(){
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
				SongSearch.openDatabase(getApplicationContext(), "database.db", 0, 0, 0, 0);
				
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
				if(devFinder.getDeviceList().size() > 0 && !MyApplication.everConnected2){
					check.edit().putBoolean("isEverConnect2", true).commit();
					MyApplication.everConnected2 = true;
				}
				return true;
			} catch (Exception e) {
			}
		}
		return isFirstRun;
	}


    /**
     * PlaybackController is initialised before the queue is read. An empty queue does nothing.
     * Each song's groupId and rank are passed to SongSearch as decimal strings.
     */
    final void saveFavourites() {
        PlaybackController.init(getApplicationContext());
        ArrayList<vn.com.telremex.model.SongItem> songs = PlaybackController.getQueue();

        if(songs.size() != 0) {
            for(int index = 0; index < songs.size(); index++) {
                vn.com.telremex.model.SongItem song = songs.get(index);
                SongSearch.hasEntry(song.groupId + "", song.rank + "", true, appContext);
            }
        }
    }


    /**
     * Makes a blocking HTTP request on the calling thread, so it must be called off the Android
     * main thread. It returns true only for status 200. No network, a connect longer than 3000 ms,
     * or any I/O error all give false. Only the connect is bounded; reading the response has no
     * timeout set.
     */
    final boolean isUpdateServerReachable() {
        final ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean hasConnection = false;
        if(networkInfo != null && networkInfo.isConnected()) {
            try {
                HttpURLConnection httpConnection = (HttpURLConnection)new URL("http://updates.example/firmware/KarConnect/check_update.xml").openConnection();
                httpConnection.setConnectTimeout(3000);
                httpConnection.connect();
                hasConnection = httpConnection.getResponseCode() == 200;
            } catch(final MalformedURLException urlError) {
            } catch(final IOException io) {
            }
        }
        return hasConnection;
    }


    /**
     * Removes the cached update file, the MEGIDX and LYRICS indexes, both databases and every name
     * in filesToDelete, all under the app's folder on external storage. Files that do not exist
     * are skipped. If anything throws, including a null filesToDelete, files deleted before the
     * error stay deleted. downloadPaused is then cleared and the error time recorded.
     */
    final void deleteCachedFiles() {
        try {
            final String dir = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", this.getPackageName()));
            final String fileName = dir.concat("/check_update.xml");
            final File cacheFile = new File(fileName);
            if(cacheFile.exists()) {
                cacheFile.delete();
            }

            final String mugIDXFileName = dir.concat("/MEGIDX");
            final String lyricFileName = dir.concat("/LYRICS");
            final File MEGIDX = new File(mugIDXFileName);
            final File LYRICS = new File(lyricFileName);
            if(MEGIDX.exists()) {
                MEGIDX.delete();
            }
            if(LYRICS.exists()) {
                LYRICS.delete();
            }

            final String databaseFileName = dir.concat("/database.db");
            final File database = new File(databaseFileName);
            if(database.exists()) {
                database.delete();
            }

            final String starDatabaseFileName = dir.concat("/database_star.db");
            final File starDatabase = new File(starDatabaseFileName);
            if(starDatabase.exists()) {
                starDatabase.delete();
            }

            for(int i = 0; i < filesToDelete.size(); i++) {
                final String temp = dir.concat("/" + filesToDelete.get(i));
                final File file = new File(temp);
                if(file.exists()) {
                    file.delete();
                }
            }
        }
        catch(Exception e) {
            this.downloadPaused = false;
            MyApplication.lastErrorTime = System.currentTimeMillis();
        }
    }


    /**
     * Any running timer is stopped first, so only one is ever active. PlaybackTimerTask first runs
     * after 10 s and then every 10 s, on the Timer's own thread rather than the UI thread.
     */
    final void startUpdateTimer() {
        this.stopUpdateTimer();
        this.updateTimer = new Timer();
        this.updateTimer.schedule(new PlaybackTimerTask(this), 10000L, 10000L);
    }


    /**
     * The field is set to null after cancel so that the null check doubles as "no timer running".
     */
    private void stopUpdateTimer() {
        if(this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
    }


    /**
     * isLoadingLyric is set before the task starts. The thread pool executor lets the load run
     * alongside other AsyncTasks instead of waiting in the default serial queue.
     */
    final void loadLyricsAsync() {
        this.isLoadingLyric = true;
        LyricLoadTask lyricAsync = new LyricLoadTask(this.getApplicationContext());
        lyricAsync.setResultListener(new DownloadResultListener(this));
        lyricAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    /**
     * No lyric view is built while currentDevice is set. Otherwise it is created and shown only
     * once per activity and reused after that.
     */
    final void initLyricView() {
        if(currentDevice != null) {
            return;
        }

        if(this.lyricView == null) {
            this.lyricView = new LyricView(this.getApplicationContext(), this.getWindow());
            this.lyricView.callback = new vn.com.telremex.Touch.touchcontrol.PlaybackListener(this);
            this.lyricView.show();
        }
    }


    // Step 1 shows the update popup, step 2 downloads check_update.xml.
    void handleUpdateTocStep(int step, int tocType) {
        try {
            if (step == 1) {
                //check update
                if (this.progressDialog2 != null) {
                    // The old dialog is dismissed before the field is replaced, so at most one
                    // update popup stays on screen.
                    this.progressDialog2.dismiss();
                }
                this.progressDialog2 = new Dialog(this);
                this.progressDialog2.requestWindowFeature(1);
                this.progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                this.progressDialog2.setContentView(R.layout.touch_item_popup_update_toc);
                this.progressDialog2.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams lp = this.progressDialog2.getWindow().getAttributes();
                lp.height = -1;
                lp.width = -1;
                // The popup does not take input focus, keeps the screen on while it is shown and
                // hides the status bar.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                this.progressDialog2.getWindow().setAttributes(lp);
                this.updateTocView = (TouchPopupViewUpdateToc) this.progressDialog2
                        .findViewById(R.id.myPopupUpdateToc);
                this.updateTocView
                        .setOnPopupUpdateTocListener(new ChoiceDialogCallback(this, tocType));
                // lastUpdateTime is stamped before WaitForStartTask starts, so the task always
                // sees the time of this popup.
                this.lastUpdateTime = System.currentTimeMillis();
                WaitForStartTask startTimer = new WaitForStartTask(this);
                startTimer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                startDownloadTask(tocType);
            } else if (step == 2) {
                //download check update
                String filePath = Environment.getExternalStorageDirectory()
                        .toString()
                        .concat(
                                String.format("/%s/%s", "Android/data",
                                        this.getPackageName()));
                File dir = new File(filePath);
                if (!dir.exists()) {
                    // mkdir creates only the last folder level. If a parent is missing, the call
                    // fails quietly and the download below has nowhere to write.
                    dir.mkdir();
                }
                String checkUpdateFile = filePath.concat("/check_update.xml");
                File file = new File(checkUpdateFile);
                if (file.exists()) {
                    // Any previous check_update.xml is removed before the download thread starts,
                    // so the thread never finds an old copy at that path.
                    file.delete();
                }
                new Thread(new CheckUpdateTask(this, checkUpdateFile, tocType)).start();
            }
        }
        catch(Exception e) {
            this.downloadPaused = false;
            MyApplication.lastErrorTime = System.currentTimeMillis();
        }
    }


    /**
     * Copies in 1024-byte chunks and writes only the bytes actually read on each pass. After a
     * copy neither stream is closed here; the caller owns both. A failed copy closes both before
     * the error goes on, as the callers' closes are then skipped.
     */
    static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            input.close();
            output.close();
            throw e;
        }
    }


    /**
     * Reads songs from the first sheet of a legacy .xls workbook and appends them to songList2.
     * Nothing happens if the file is missing. If any row fails, the file is deleted, but songs
     * already appended from earlier rows stay in songList2.
     */
    private void readSongsFromExcel(String fileName, int play) {
        File file = new File(fileName);

        if(file.exists()) {
            try {
                // Using file input steam to read the excel.
                FileInputStream fis = new FileInputStream(file);
                POIFSFileSystem fs = new POIFSFileSystem(fis);
                Iterator<Row> rows = new HSSFWorkbook(fs).getSheetAt(0).rowIterator();

                int rowIndex = 0;
                while (rows.hasNext()) {
                    rowIndex++;
                    HSSFRow thisRow = (HSSFRow) rows.next(); // Returns the row
                    // The first row holds the headers, so it is skipped
                    if (rowIndex > 1) {
                        Iterator<Cell> cells = thisRow.cellIterator(); // Iterating each cell of a row
                        int colNo = 0;
                        SongItem song = new SongItem();
                        while (cells.hasNext()) {
                            // colNo counts the cells the iterator returns, not the sheet's column
                            // position. The iterator skips cells that were never defined, so a gap
                            // in a row shifts every later case onto the wrong field.
                            colNo++;
                            HSSFCell thisCell = (HSSFCell) cells.next(); // Returns each cell of a row
                            String cellValue;
                            switch(colNo) {
                                case 2: song.url = thisCell.toString(); break;
                                case 3: song.path = thisCell.toString(); break;
                                // Numeric cells print with a trailing ".0", so 12.0 reads as
                                // "12.0" and becomes "12" before parsing. A non-numeric cell
                                // throws here and sends the whole file to the catch below.
                                case 4: song.groupId = Integer.parseInt(thisCell.toString().replace(".0", "")); break;
                                case 5: song.songId = Integer.parseInt(thisCell.toString().replace(".0", "")); break;
                                // Only a trailing ".0" is cut here, so a title cell read as
                                // "1999.0" becomes "1999" while other text is left as is. Artist
                                // and title are both derived from this one cell.
                                case 6: cellValue = thisCell.toString();
                                    if(cellValue.endsWith(".0")) {
                                        cellValue = cellValue.substring(0, cellValue.length()-2);
                                    }
                                    song.subtitle = cellValue;
                                    song.artist = TextConverter.toSearchText(cellValue, LanguageFilter.ALL_LANGUAGE);
                                    song.title = TextConverter.toShortText(cellValue, LanguageFilter.ALL_LANGUAGE);
                                    break;
                                case 11: cellValue = thisCell.toString();
                                    if(cellValue.endsWith(".0")) {
                                        cellValue = cellValue.substring(0, cellValue.length()-2);
                                    }
                                    song.note = cellValue;
                                    break;
                                case 15: cellValue = thisCell.toString();
                                    if(cellValue.endsWith(".0")) {
                                        cellValue = cellValue.substring(0, cellValue.length()-2);
                                    }
                                    song.tagLine = cellValue;
                                    break;
                                case 20: song.lyrics = thisCell.toString(); break;
                                // This is 1 only when the trimmed text contains the lowercase word
                                // "english"; any other value, including "English", gives 0.
                                case 21: song.sourceType = thisCell.toString().trim().contains("english")?1:0; break;
                                // Offline is true only for the value 1; 0, 2 or any other number
                                // gives false.
                                case 24: song.offline = Integer.parseInt(thisCell.toString().replace(".0", "")) == 1; break;
                                case 27: break;
                                // The number is used as an index into MediaType.values(), so it
                                // must lie between 0 and the enum size minus one. Anything else
                                // throws and ends the whole read.
                                case 29: song.sourceKind = MediaType.values()[Integer.parseInt(thisCell.toString().replace(".0", ""))];
                            }
                        }
                        // rank and playCount are set after the cell loop, so a sheet cannot
                        // override them. Every song from one file gets the same play value.
                        song.rank = 0;
                        song.playCount = play;
                        songList2.add(song);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(file.exists()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Does nothing unless isResumed is set. YOUTUBE and SOUNDCLOUD each run their own tail. Every
     * other tag, including an unknown one, reaches the shared tail at the end. An unknown tag
     * still removes the current fragment and sets currentTab, but adds no new fragment.
     */
    void showTab(String tag, BaseTabView tabView) {
        if(this.isResumed) {
            FragmentTransaction transaction;
            if(tabView != null) {
                tabView.deselect();
            }
            // When search is enabled, the typed search text and currentData are cleared so the new
            // tab starts without a query.
            if(MyApplication.searchEnabled) {
                this.closeSearchInput();
                this.searchInput.setText("");
                this.currentData = "";
                this.passwordInput.requestFocus();
            }
            this.viewBack.setVisiable(View.GONE);
            this.searchView.reset();
            clearSearchLayout.setVisibility(View.INVISIBLE);
            transaction = this.fragmentManager.beginTransaction();
            if(this.currentFragment != null) {
                transaction.remove(this.currentFragment);
                if(this.fragmentCallback != null) {
                }
            }
            deleteSearchView.invalidate();
            if(tag.equals("YOUTUBE")) {
                this.currentType = 4;
                this.searchView.setFilter(7, this.getString(R.string.search_1d), -1, "YOUTUBE", "", -1);
                this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
                this.currentFragment = new YoutubeSearchFragment();
                // Each new fragment is cast to PlaylistFragment, so every tab fragment must be a
                // PlaylistFragment or this line throws ClassCastException.
                this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                Bundle args = new Bundle();
                this.currentFragment.setArguments(args);
                transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "YOUTUBE");
                this.currentFragmentTag = "";
                currentTab = tag;
                transaction.commit();
                ((MyApplication)this.appContext).refresh();
                this.myGroupView.setExit(true);
                this.closeSearchInput();
                deleteSearchView.invalidate();
            }
            else if(tag.equals("SOUNDCLOUD")) {
                this.currentType = 3;
                this.searchView.setFilter(8, this.getString(R.string.search_1e), -1, "SOUNDCLOUD", "", -1);
                this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
                this.currentFragment = new SoundCloudSearchFragment();
                this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                Bundle args = new Bundle();
                this.currentFragment.setArguments(args);
                transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SOUNDCLOUD");
                this.currentFragmentTag = "";
                currentTab = tag;
                transaction.commit();
                ((MyApplication)this.appContext).refresh();
                this.myGroupView.setExit(true);
                this.closeSearchInput();
                deleteSearchView.invalidate();
            }
            else {
                if(tag.equals("SONG")) {
                    this.currentType = 3;
                    this.searchView.setFilter(1, this.getString(R.string.search_1a), -1, "SONG", "", -1);
                    this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
                    this.currentFragment = new ScreenFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    Bundle args = new Bundle();
                    args.putBoolean("data", false);
                    args.putInt("state1", this.searchView.getState1());
                    args.putInt("state2", this.searchView.getState2());
                    this.currentFragment.setArguments(args);
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SONG");
                }
                else if(tag.equals("SINGER")) {
                    this.currentFragment = new SingerFragment();
                    Bundle args = new Bundle();
                    args.putString("data", "");
                    args.putInt("state", 4);
                    this.currentFragment.setArguments(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SINGER");
                    this.currentType = 4;
                    this.searchView.setFilter(3, this.getString(R.string.search_1b), -1, "SINGER", "", 4);
                }
                else if(tag.equals("MUSICIAN")) {
                    this.currentFragment = new vn.com.telremex.Touch.musician.MusicianFragment();
                    Bundle args = new Bundle();
                    args.putString("data", "");
                    args.putInt("state", 4);
                    this.currentFragment.setArguments(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "MUSICIAN");
                    this.currentType = 4;
                    this.searchView.setFilter(3, this.getString(R.string.search_1c), -1, "MUSICIAN", "", 4);
                }
                else if(tag.equals("SONGTYPE")) {
                    // SONGTYPE, LANGUAGE, FAVOURITE and PLAYLIST leave currentType as it was.
                    // YOUTUBE, SINGER and MUSICIAN set it to 4, and the other tabs set it to 3.
                    this.currentFragment = new SongTypeFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SONGTYPE");
                    SongTypeFragment fragment = (SongTypeFragment)this.currentFragment;
                    fragment.setSongTypeListener(new SongTypeListener(this));
                }
                else if(tag.equals("LANGUAGE")) {
                    this.currentFragment = new LanguageFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "LANGUAGE");
                    this.searchView.setFilter(5, "", -1, "LANGUAGE", "", -1);
                }
                else if(tag.equals("FAVOURITE")) {
                    int favourites = 0;
                    // The size of the list loaded for range (0, 0) is shown as the favourite count
                    // in the search bar.
                    favourites = SongSearch.loadRange(0, 0, this.appContext).size();
                    this.searchView.setFilter(2, "", favourites, "FAVOURITE", "", -1);

                    this.currentFragmentCallback = null;
                    this.currentFragment = new FavouriteFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "FAVOURITE");
                }
                else if(tag.equals("PLAYLIST")) {
                    ArrayList<vn.com.telremex.model.SongItem> playlist = ((MyApplication)this.getApplication()).getPlaylist();
                    int songs = 0;
                    // A null playlist is shown as 0 songs.
                    if(playlist != null) {
                        songs = playlist.size();
                    }
                    this.searchView.setFilter(2, "", songs, "PLAYLIST", "", -1);

                    this.currentFragmentCallback = null;
                    this.currentFragment = new PlaylistSongsFragment();
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "PLAYLIST");
                }
                else if(tag.equals("REMIX")) {
                    this.currentFragment = new RemixFragment();
                    Bundle args = new Bundle();
                    args.putString("search", "");
                    this.currentFragment.setArguments(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "REMIX");
                    this.currentType = 3;
                    // REMIX and HOTSONG reuse the SONG search filter and label.
                    this.searchView.setFilter(1, this.getString(R.string.search_1a), -1, "SONG", "", -1);
                }
                else if(tag.equals("HOTSONG")) {
                    this.currentFragment = new HotSongFragment();
                    Bundle args = new Bundle();
                    args.putString("search", "");
                    this.currentFragment.setArguments(args);
                    this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
                    transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "HOTSONG");
                    this.currentType = 3;
                    this.searchView.setFilter(1, this.getString(R.string.search_1a), -1, "SONG", "", -1);
                }
                currentTab = tag;
                transaction.commit();
                ((MyApplication)this.appContext).refresh();
                this.myGroupView.setExit(true);
                this.closeSearchInput();
            }
        }
    }


    /**
     * A null or empty list only shows a message. Otherwise every element must be a SongItem, or
     * the cast throws. The remove listener is registered after the remove call has been made.
     */
    static void processRemoveSongToSmartK(TouchMainActivity activity, ArrayList list) {
        if(list != null && list.size() != 0) {
            int[] songIds = new int[list.size()];
            for(int i = 0; i < list.size(); i++) {
                songIds[i] = ((SongInfo)list.get(i)).songId;
            }
            // lists of more than 255 songs go through the separate call
            if(list.size() > 255) {
                ((MyApplication)activity.getApplication()).addManySongs(1, songIds);
            }
            else {
                ((MyApplication)activity.getApplication()).addSongs(1, songIds);
            }
            ((MyApplication)activity.getApplication()).setListener(new ModRemoveCallback(activity));
            return;
        }
        activity.showMessage(activity.getResources().getString(R.string.smartk_add_1));
    }


    /**
     * Unlike showTab, this runs without checking isResumed. It sets currentTab to "SONGFOLLOW"
     * while the fragment is tagged MUSICIAN or SINGER, and it turns the group view's exit flag
     * off.
     */
    private void showArtistFollow(boolean musician, String data) {
        this.clearSearchLayout.setVisibility(View.INVISIBLE);
        this.searchView.reset();
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if(this.currentFragment != null) {
            transaction.remove(this.currentFragment);
            if(this.fragmentCallback != null) {
            }
        }
        this.viewBack.setVisiable(View.VISIBLE);
        this.refreshSongTypeViews();
        if(musician) {
            this.viewBack.setBackTarget("MUSICIAN", false);
            this.musicianTypeView.refresh();
        }
        else {
            this.viewBack.setBackTarget("SINGER", false);
            this.singerTypeView.refresh();
        }
        this.currentFragment = new SongFollowFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        if(musician) {
            args.putString("fragment", "MUSICIAN");
        }
        else {
            args.putString("fragment", "SINGER");
        }
        this.currentFragment.setArguments(args);
        this.currentFragmentCallback = (PlaylistFragment)this.currentFragment;
        if(musician) {
            transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "MUSICIAN");
        }
        else {
            transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentLayout, this.currentFragment, "SINGER");
        }
        // The follow list always searches songs, whichever artist type opened it.
        this.searchView.setFilter(4, this.getString(R.string.search_1a), -1, "SONG", "", -1);

        currentTab = "SONGFOLLOW";
        transaction.commit();
        this.myGroupView.setExit(false);
        this.closeSearchInput();
    }


    /**
     * Returns true for a zero-length array, because the count and the length are both 0. Scanning
     * stops at the first non-zero byte.
     */
    private static boolean isAllZero(byte[] data) {
        boolean isAllZero = false;
        int length = data.length;
        byte[] items = data;
        int count = 0;
        while(count < length) {
            if(items[count] == 0) {
                ++count;
            }
            else {
                break;
            }
        }
        isAllZero = count == length;
        return isAllZero;
    }


    /**
     * Setup runs only while connectionManager2 is null. Later calls only close the drawer menu. A
     * missing device gives an empty name.
     */
    public static void showHiWControl(TouchMainActivity activity) {
        if(activity.drawerLayout != null) {
            activity.drawerLayout.closeMenu();
        }
        DeviceInfo device = ((MyApplication)activity.getApplication()).getDeviceInfo();
        if(activity.connectionManager2 == null) {
            activity.connectionManager2 = new vn.com.telremex.Touch.Hi_W.HiWPresenter(activity.appContext, activity.getWindow(), activity);
            activity.connectionManager2.setListener(new ConnectionListener(activity));
            String deviceName = device != null ? device.name : "";
            activity.connectionManager2.setDeviceName(deviceName);
            activity.helpStep = 0;
            ((MyApplication)activity.getApplication()).requestDeviceInfo();
            // HiWStartTask runs 1000 ms later on a Timer thread, not the UI thread. This timer is
            // not kept and is separate from updateTimer.
            new Timer().schedule(new RefreshTimerTask(activity), 1000L);
            ((MyApplication)activity.getApplication()).setListener(new WifiInfoCallback(activity));
            ((MyApplication)activity.getApplication()).setListener(new NetworkConfigCallback(activity));
        }
    }


    static void clearConnectionManager(TouchMainActivity activity) {
        activity.connectionManager2 = null;
    }


    static void clearSettingsPopup(TouchMainActivity activity) {
        activity.downloadDialog = null;
    }


    static void clearSettingsManager(TouchMainActivity activity) {
        activity.settingsManager = null;
    }


    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    static void openStorePage(TouchMainActivity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.appContext.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(1208483840);
        try {
            // startActivity throws ActivityNotFoundException when no app handles market: URIs. The
            // web URL below is the fallback, and its intent gets none of the flags added above.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.appContext.getPackageName())));
        }
    }


    static void saveUpdatePicVersion(TouchMainActivity activity) {
        // commit writes synchronously on the calling thread. A later update-pic check can compare
        // against this saved maxPictureId.
        activity.getSharedPreferences("UpdatePicFile", 0).edit().putInt("saveVersion", activity.maxPictureId).commit();
    }


    static void clearLoadTask(TouchMainActivity activity) {
        activity.loadTask = null;
    }


    /**
     * Closes the open dialogs and, when there is data to download, shows the update-picture popup.
     */
    static void showUpdatePicPopup(TouchMainActivity activity) {
        String tag = activity.logTag;
        String logMessage = "totalSize = " + activity.downloadCounter / 1024.0F / 1024.0F;
        // isUpdating is cleared and both dialogs are closed on both paths, before the popup or
        // continueUpdate.
        MyApplication.isUpdating = false;
        if (activity.popupDialog != null) {
            activity.popupDialog.dismiss();
        }
        if (activity.progressDialog2 != null) {
            activity.progressDialog2.dismiss();
        }
        activity.refreshSongTypeViews();
        activity.refreshControlViews();
        // The counter is reset before the popup is built, so a second call shows no popup and
        // calls continueUpdate(1) instead.
        if (activity.downloadCounter > 0L) {
            activity.downloadCounter = 0L;
            activity.popupDialog = new Dialog(activity);
            activity.popupDialog.requestWindowFeature(1);
            activity.popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.popupDialog.setContentView(R.layout.touch_item_popup_update_pic);
            activity.popupDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams attributes = activity.popupDialog.getWindow().getAttributes();
            attributes.height = -1;
            attributes.width = -1;
            attributes.flags = 1160;
            activity.updatePicView = (TouchPopupViewUpdatePic) activity.popupDialog.findViewById(R.id.myPopupUpdatePic);
            activity.updatePicView.setPopupLayout(20);
            activity.updatePicView.setOnPopupUpdatePicListener(new ConfirmDialogCallback(activity));
            activity.popupDialog.setCanceledOnTouchOutside(false);
            activity.popupDialog.getWindow().setGravity(17);
            WindowManager.LayoutParams attributes1 = activity.popupDialog.getWindow().getAttributes();
            activity.popupDialog.getWindow().setAttributes(attributes1);
            activity.popupDialog.show();
        } else {
            activity.showVideoUpdate(1);
        }
    }


    /**
     * Replaces any open progress dialog with a new download-percent popup.
     */
    static void showDownloadPercentPopup(TouchMainActivity activity) {
        // The old dialog is cancelled before the field is replaced; otherwise it would stay on
        // screen with no reference left to close it.
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
            activity.progressDialog = null;
        }
        String tag = activity.logTag;
        activity.progressDialog = new Dialog(activity);
        activity.progressDialog.requestWindowFeature(1);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.progressDialog.setContentView(R.layout.touch_item_popup_down_percent);
        WindowManager.LayoutParams attributes = activity.progressDialog.getWindow().getAttributes();
        attributes.height = -1;
        attributes.width = -1;
        attributes.flags = 1160;
        activity.downloadPercentView = (TouchPopupViewDownloadPercent) activity.progressDialog.findViewById(R.id.myPopupPercent);
        activity.downloadPercentView.setOnPopupDownloadPercentListener(new CloseDialogCallback(activity));
        activity.progressDialog.getWindow().setGravity(17);
        WindowManager.LayoutParams attributes1 = activity.progressDialog.getWindow().getAttributes();
        activity.progressDialog.getWindow().setAttributes(attributes1);
        activity.progressDialog.show();
    }


    static void clearProgressDialog(TouchMainActivity activity) {
        // After this, showDownloadPercentPopup has no dialog left to cancel before creating a new
        // one.
        activity.progressDialog = null;
    }


    static void setFlagY(TouchMainActivity activity) {
        activity.flagY = true;
    }


    static void clearLyricLoader(TouchMainActivity activity) {
        activity.lyricLoader = null;
    }


    private void showStatus(int statusCode, int delayMillis) {
        // Posts to the UI thread, so showStatus can be called from background threads.
        runOnUiThread(new CheckUpdateXmlTask(this, statusCode, delayMillis));
    }


    /**
     * Sends the ids of the given songs to the SmartK device, or shows a message when the list is empty.
     */
    static void addSongsToSmartK(TouchMainActivity activity, ArrayList list) {
        // A null or empty list sends nothing and only shows the smartk_add_1 message.
        if (list != null && list.size() != 0) {
            String tag = activity.logTag;
            String logMessage = "processAddSongToSmartK - size = " + list.size();
            int[] songIds = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Every element must be a SongItem, or the cast throws ClassCastException before
                // anything is sent.
                songIds[i] = ((SongItem) list.get(i)).songId;
            }
            // Lists of up to 255 songs go through addSongs; 256 or more go through addManySongs.
            if (list.size() > 255) {
                ((MyApplication) activity.getApplication()).addManySongs(0, songIds);
            } else {
                ((MyApplication) activity.getApplication()).addSongs(0, songIds);
            }
            ((MyApplication) activity.getApplication()).setListener(new ModAddCallback(activity));
            return;
        }
        activity.showMessage(activity.getResources().getString(R.string.smartk_add_1));
    }


    static void clearSettingAll(TouchMainActivity activity) {
        activity.settingAll = null;
    }


    static void clearBlockCommand(TouchMainActivity activity) {
        activity.blockCommand2 = null;
    }


    /**
     * Shows a download-percent popup that cannot be cancelled and starts the download on a new thread.
     */
    static void startDataDownload(TouchMainActivity activity) {
        try {
            activity.progressDialog = new Dialog(activity);
            activity.progressDialog.requestWindowFeature(1);
            activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.progressDialog.setContentView(R.layout.touch_item_popup_down_percent);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            // The user can neither cancel nor touch outside to close this dialog while the
            // download runs.
            activity.progressDialog.setCancelable(false);
            WindowManager.LayoutParams attributes = activity.progressDialog.getWindow().getAttributes();
            attributes.height = -1;
            attributes.width = -1;
            attributes.flags = 1160;
            activity.progressDialog.getWindow().setAttributes(attributes);
            activity.downloadPercentView = (TouchPopupViewDownloadPercent) activity.progressDialog.findViewById(R.id.myPopupPercent);
            activity.downloadPercentView.setOnPopupDownloadPercentListener(new CancelDialogListener(activity));
            activity.progressDialog.getWindow().setGravity(17);
            WindowManager.LayoutParams attributes1 = activity.progressDialog.getWindow().getAttributes();
            activity.progressDialog.getWindow().setAttributes(attributes1);
            activity.progressDialog.show();
            // The download runs off the UI thread, so this method returns while the dialog is
            // still showing.
            new Thread(new ResumeRunnable(activity)).start();
        } catch (Exception e) {
            // Only an exception thrown on this thread, while building the dialog or starting the
            // thread, reaches this catch. Failures inside DataDownloadTask do not.
            activity.isConnecting2 = false;
            MyApplication.failTime = System.currentTimeMillis();
            activity.progressDialog.dismiss();
        }
    }


    static void resetClearSearchPending(TouchMainActivity activity) {
        activity.clearSearchPending = false;
    }


    static void clearFlowerManager(TouchMainActivity activity) {
        activity.flowerManager = null;
    }


    static void clearAddDataManager(TouchMainActivity activity) {
        activity.addDataManager = null;
    }


    static void requestQuery(TouchMainActivity activity) {
        ((MyApplication) activity.getApplication()).requestUsbStorage(0);
        ((MyApplication) activity.getApplication()).setListener(new UsbResultCallback(activity));
    }


    static void clearOnlineManager(TouchMainActivity activity) {
        activity.onlineManager = null;
    }


    /**
     * Opens the hidden song screen while a device is connected and the screen is not open yet.
     */
    public static void showHiddenScreen(TouchMainActivity activity) {
        String tag = activity.logTag;
        // Opens only when a device is set and no hidden screen is held. hiddenManager must be
        // reset with clearHiddenManager before the screen can open again.
        if (currentDevice != null && activity.hiddenManager == null) {
            activity.hiddenManager = new SongScreen(activity.appContext, activity.getWindow(), activity.fragmentManager);
            activity.hiddenManager.closeListener = new ScoreLayoutCallback(activity);
            activity.hiddenManager.resultListener = new HiddenDialogCallback(activity);
            activity.hiddenManager.show();
        }
    }


    static void clearHiddenManager(TouchMainActivity activity) {
        activity.hiddenManager = null;
    }


    static void resetLoadingSettings(TouchMainActivity activity) {
        activity.isLoadingSettings = false;
    }


    static void doRefreshTypeView(TouchMainActivity activity, String typeName) {
        activity.refreshTypeView(typeName);
    }


    /**
     * Shows the single-device fragment for the given device.
     * @param name device name
     * @param ip   device IP
     */
    private void showOneDeviceFragment(String name, String ip) {
        // Fragment switches are dropped while the activity is not resumed, not queued for later.
        if (!this.isResumed)
            return;
        // Asking again for the fragment already shown does nothing, so the device name and IP
        // passed in are ignored.
        if (this.currentFragmentTag.equals("ONE_DEVICE"))
            return;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();

        if (this.currentFragment3 != null)
            transaction.remove(this.currentFragment3);

        this.currentFragment3 = new OneDeviceFragment();

        Bundle args = new Bundle();
        args.putString("Name", name);
        args.putString("IP",   ip);
        this.currentFragment3.setArguments(args);

        // connectFragment2 refers to the same object as currentFragment3 until another fragment
        // replaces it.
        this.connectFragment2 = (OneDeviceFragment) this.currentFragment3;
        transaction.replace(R.id.fragmentConnect, this.currentFragment3, "ONE_DEVICE");
        transaction.commit();
        this.currentFragmentTag = "ONE_DEVICE";
    }


    static void doShowListDeviceFragment(TouchMainActivity activity, String ip) {
        activity.showListDeviceFragment(ip);
    }


    static void resetRefreshing(TouchMainActivity activity) {
        activity.isRefreshing = false;
    }


    /**
     * Extracts the zip file at PATH + zipFileName into PATH.
     * An entry named "FIRST10W" is written as "LYRICS".
     * Entries whose path would end up outside PATH are skipped.
     */
    final boolean unzipFile(String PATH, String zipFileName) {
        int bytesRead = 0;
        try {
            FileInputStream inputStream = new FileInputStream(PATH+zipFileName);
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zipEntry = null;
            byte[] dataBuffer = new byte[1024];
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                // The rename matches the exact entry name only, so "dir/FIRST10W" keeps its name.
                if (zipEntry.getName().equals("FIRST10W"))
                    entryName = "LYRICS";
                // The check runs on the renamed name, so "FIRST10W" is tested as PATH + "LYRICS".
                // Entries that fail are skipped without stopping the rest, and the method can
                // still return true.
                if (!isInsideFolder(PATH, PATH + entryName)) {
                    zipStream.closeEntry();
                    continue;
                }
                // Nếu là thư mục
                if (zipEntry.isDirectory()) {
                    File directory = new File(PATH+entryName);
                    directory.mkdirs();
                }
                // Nếu là file
                else {
                    String filePath = PATH+entryName;
                    // The parent folder must already exist, for example from an earlier directory
                    // entry; otherwise this throws and the whole unzip returns false. An existing
                    // file at this path is overwritten.
                    FileOutputStream outputStream = new FileOutputStream(filePath);
                    while ((bytesRead = zipStream.read(dataBuffer)) != -1) {
                        outputStream.write(dataBuffer, 0, bytesRead);
                    }
                    outputStream.close();
                    zipStream.closeEntry();
                }
            }
            zipStream.close();
            return true;
        }
        catch (IOException e) {
            // Any I/O failure, including a missing zip file, clears downloadPaused, records
            // failTime and returns false. Entries written before the failure stay on disk.
            downloadPaused = false;
            MyApplication.failTime = System.currentTimeMillis();
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Checks that targetPath, once "..", "." and links are resolved, stays inside the folder that
     * PATH + name writes into. getCanonicalPath can throw IOException, which reaches unzipFile's
     * catch and makes it return false.
     */
    private static boolean isInsideFolder(String basePath, String targetPath) throws IOException {
        // Appending "x" and taking the parent gives the folder a plain concatenation writes into.
        // "/sdcard/pic/" gives "/sdcard/pic", while "/sdcard/pic" (no trailing separator) gives
        // "/sdcard", because "/sdcard/pic" + "A" lands in "/sdcard".
        File baseParent = new File(basePath + "x").getParentFile();
        String base = (baseParent != null ? baseParent : new File(".")).getCanonicalPath();
        String target = new File(targetPath).getCanonicalPath();
        // The separator is added before startsWith so a sibling with the same prefix is refused.
        // With base "/sdcard/pic", "/sdcard/pic2/A" fails while "/sdcard/pic/A" passes.
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }


    static void doSetKeepScreenOn(TouchMainActivity activity, boolean keepOn) {
        activity.setKeepScreenOn(keepOn);
    }


    /**
     * Refreshes the list view for the given type name when that view is in state 1.
     */
    private void refreshTypeView(String typeName) {
        // Null, "LANGUAGE" and any unlisted name refresh nothing. The views used below must
        // already be assigned.
        if (typeName == null)
            return;
        // The song list refreshes only when the singer, musician, song-type and song views are all
        // in state 1.
        if (typeName.equals("SONG")) {
            boolean allReady = this.singerTypeView.getState() == 1
                    && this.musicianTypeView.getState() == 1
                    && this.sTypeTypeView.getState() == 1
                    && this.songTypeView.getState() == 1;
            if (allReady)
                this.songTypeView.refresh();
        } else if (typeName.equals("SINGER")) {
            if (this.singerTypeView.getState() == 1)
                this.singerTypeView.refresh();
        } else if (typeName.equals("MUSICIAN")) {
            if (this.musicianTypeView.getState() == 1)
                this.musicianTypeView.refresh();
        } else if (typeName.equals("SONGTYPE")) {
            if (this.sTypeTypeView.getState() == 1)
                this.sTypeTypeView.refresh();
        } else if (typeName.equals("LANGUAGE")) {
            // nothing to refresh for languages
        } else if (typeName.equals("FAVOURITE")) {
            if (this.favouriteTypeView.getState() == 1)
                this.favouriteTypeView.refresh();
        } else if (typeName.equals("PLAYLIST")) {
            if (this.myGroupView.getState() == 1)
                this.myGroupView.refresh();
        } else if (typeName.equals("REMIX")) {
            if (this.remixTypeView.getState() == 1)
                this.remixTypeView.refresh();
        } else if (typeName.equals("SONGFOLLOW")) {
            // "SONGFOLLOW" refreshes the singer view, not a view of its own.
            if (this.singerTypeView.getState() == 1)
                this.singerTypeView.refresh();
        }
    }


    static void doSetBusy(TouchMainActivity activity, boolean busy) {
        activity.setBusy(busy);
    }


    /**
     * Toggles whether the device screen stays on while the app is in the foreground.
     */
    private void setKeepScreenOn(boolean keepOn) {
        if (keepOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    // =========================================================================
    // VIEW STATE MANAGEMENT
    // =========================================================================

    /**
     * Updates the enabled state of the control views for the given media type index
     * and the current device state.
     */
    private void updateViewsForMode(int modeIndex) {
        // Reset the common views to their connected state
        this.videoView.invalidate();
        // These run for every mode, including the locked case and modeIndex 7.
        this.volumeView.setEnableView(0);
        this.changePerfectView.invalidate();
        this.defaultControlView.setConnect(true);
        this.danceView.setEnableView(true);
        this.khieuVuView.setEnableView(true);
        this.pauseView.setConnect(true);
        this.nextView.setConnect(true);
        this.repeatView.setConnect(true);

        // Device type 6 with locked controls: only the volume view stays enabled
        if ((MyApplication.deviceType == 6) && MyApplication.lockControls && !this.flagBt) {
            this.melodyView.setEnableView(4);
            this.tempoView.setEnableView(4);
            this.keyView.setEnableView(4);
            this.volumeView.setEnableView(0);
            this.singerView.setEnableView(4);
            this.toneView.setEnableView(4);
            this.scoreView.setEnableView(4);
            this.myGroupView.setPlayPause(true);
            this.pauseView.setPaused(true);
            return;
        }

        // Other cases: enable score view and configure per-type controls
        if (modeIndex != 7) {
            this.scoreView.setEnableView(0);
            // modeIndex must be a valid MediaType ordinal other than 7; an index past the last
            // constant throws ArrayIndexOutOfBoundsException.
            MediaType mediaType = MediaType.values()[modeIndex];

            if (mediaType == MediaType.MIDI) {
                // MIDI: enable melody, tempo, key, tone
                this.melodyView.setEnableView(0);
                this.tempoView.setEnableView(0);
                this.singerView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.toneView.setEnableView(0);
            } else if (mediaType == MediaType.MP3) {
                // MP3: enable tone, key (key off on device type 6)
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.singerView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.toneView.setEnableView(0);
                // This override must come after keyView is set to 0 above, or device type 6 would
                // leave the key view at 0.
                if (MyApplication.deviceType == 6)
                    this.keyView.setEnableView(4);
            } else if (mediaType == MediaType.SINGER) {
                // Singer mode: enable singer, tone, key
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.singerView.setEnableView(0);
                this.toneView.setEnableView(0);
                if (MyApplication.deviceType == 6)
                    this.keyView.setEnableView(4);
            } else if (mediaType == MediaType.VIDEO) {
                // Video: enable singer, tone, key
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.keyView.setEnableView(0);
                this.singerView.setEnableView(0);
                this.toneView.setEnableView(0);
                if (MyApplication.deviceType == 6)
                    this.keyView.setEnableView(4);
            } else {
                // Other types: disable all karaoke controls
                this.melodyView.setEnableView(4);
                this.tempoView.setEnableView(4);
                this.singerView.setEnableView(4);
                this.keyView.setEnableView(4);
                this.toneView.setEnableView(4);
            }
        }
    }


    /**
     * Shows the device-list fragment.
     */
    private void showListDeviceFragment(String ip) {
        if (!this.isResumed)
            return;
        if (this.currentFragmentTag.equals("LIST_DEVICE"))
            return;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (this.currentFragment3 != null)
            transaction.remove(this.currentFragment3);
        this.currentFragment3 = new ListDeviceFragment();
        // ListDeviceFragment must implement TouchStateListener, or this cast throws
        // ClassCastException at runtime.
        this.connectionManager = (TouchStateListener) this.currentFragment3;
        Bundle args = new Bundle();
        args.putString("IP", ip);
        // "Connect" reflects currentDevice at the moment the fragment is created and is not
        // updated afterwards.
        args.putBoolean("Connect", currentDevice != null);
        this.currentFragment3.setArguments(args);
        transaction.replace(R.id.fragmentConnect, this.currentFragment3, "LIST_DEVICE");
        transaction.commit();
        this.currentFragmentTag = "LIST_DEVICE";
    }


    static void sendTextCommand(TouchMainActivity activity, String text) {
        ((MyApplication) activity.getApplication()).requestSongUsb(text);
        ((MyApplication) activity.getApplication()).setListener(new WaitResultCallback(activity));
    }


  private void switchDanceMode(boolean enabled)
  {
    // Reset failures are swallowed so that the panels below are still switched even when the
    // playlist or lyric cache cannot be cleared.
    try
    {
      this.songTotal = 0;
      ((MyApplication)this.appContext.getApplicationContext()).setPlaylist(new ArrayList<vn.com.telremex.model.SongItem>());
      vn.com.telremex.Lyric.LyricPanel.clear();
    }
    catch (Exception e)
    {
    }
    this.leftPanel.setVisibility(View.GONE);
    this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutLinkDance).setVisibility(View.GONE);
    // Dialogs and fragment transactions are touched only while resumed, because committing after
    // the state is saved throws. When not resumed, only the panels above are hidden.
    if (this.isResumed)
    {
      if (this.sliderView != null && this.dialog != null && this.dialog.isShowing())
      {
        this.dialog.dismiss();
      }

      if (this.sliderView != null && this.alternateDialog != null && this.alternateDialog.isShowing())
      {
        this.alternateDialog.dismiss();
      }

      // The global flag changes before the views are rebuilt, so refreshSongTypeViews and showTab
      // already see the new mode.
      MyApplication.isDanceMode = enabled;
      if (enabled)
      {
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutOtherDance).setVisibility(View.GONE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabOtherDance).setVisibility(View.GONE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutDance).setVisibility(View.VISIBLE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabDance).setVisibility(View.VISIBLE);
        this.refreshSongTypeViews();
        this.showTab("NOTHING", (vn.com.telremex.Touch.CustomView.BaseTabView)null);
        if (this.isResumed)
        {
          this.danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DANCE);
          FragmentTransaction transaction = this.fragmentManager.beginTransaction();
          this.danceFragment = new vn.com.telremex.Touch.dance.DanceFragment();
          // The dance fragment starts with the current mute, volume and pause state, so its
          // controls match the main screen.
          Bundle bundle = new Bundle();
          bundle.putBoolean("Mute", this.volumeView.isMute());
          bundle.putInt("Volumn", this.volumeView.getVolumn());
          bundle.putBoolean("Pause", this.pauseView.getPauseView());
          this.danceFragment.setArguments(bundle);
          // From here on, player events go to the dance fragment.
          this.currentFragmentCallback = (TouchPlayerListener)this.danceFragment;
          transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentDance, this.danceFragment, "DANCE");
          transaction.commit();
        }
      }
      else
      {
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutOtherDance).setVisibility(View.VISIBLE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabOtherDance).setVisibility(View.VISIBLE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutDance).setVisibility(View.GONE);
        this.findViewById(vn.com.hanhphuc.karremote.R.id.layoutTabDance).setVisibility(View.GONE);
        if (this.isResumed)
        {
          FragmentTransaction transaction = this.fragmentManager.beginTransaction();
          if (this.danceFragment != null)
          {
            transaction.remove(this.danceFragment);
          }

          transaction.commit();
        }

        // The tab is cleared before the refresh, and showTab("SONG") then selects the song tab
        // again.
        currentTab = "";
        this.refreshSongTypeViews();
        ((MyApplication)this.getApplication()).refresh();
        this.viewBack.setVisiable(8);
        this.myGroupView.setExit(true);
        this.showTab("SONG", this.songTypeView);
      }
    }
  }


  private void runOnUi(int value)
  {
    this.runOnUiThread(new PictureUpdateTask(this, value));
  }


  private void downloadFileToAppDir(String fileName)
  {
    if (((MyApplication)this.getApplication()).getConnection() != null)
    {
      String appDir = "";
      // Without mounted external storage, no directory is created. mkdir creates only the last
      // level, so the parent must already exist.
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        appDir = Environment.getExternalStorageDirectory().toString()
            .concat(String.format("/%s/%s", "Android/data", this.getPackageName()));
        File dir = new File(appDir);
        if (!dir.exists())
        {
          dir.mkdir();
        }
      }

      String filePath = appDir.concat("/" + fileName);
      ((MyApplication)this.getApplication()).downloadFile(filePath, fileName);
      // Both counters grow by one per request, whether or not the download later succeeds.
      ++this.downloadCount;
      ++this.downloadedCount;
    }
  }


  void startDownloadProcess(boolean showPopup)
  {
    try
    {
      // Marked active before any work starts, and cleared again only if setting up the extraction
      // throws.
      this.downloadActive = true;
      String appDir = "";
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        appDir = Environment.getExternalStorageDirectory().toString()
            .concat(String.format("/%s/%s", "Android/data", this.getPackageName()));
        File dir = new File(appDir);
        if (!dir.exists())
        {
          dir.mkdir();
        }
      }

      String picturePath = appDir.concat("/PICTURE");
      File pictureDir = new File(picturePath);
      if (!pictureDir.exists())
      {
        pictureDir.mkdir();
      }

      String megIdxPath = appDir.concat("/MEGIDX");
      String lyricsPath = appDir.concat("/LYRICS");
      new File(megIdxPath);
      new File(lyricsPath);
      // The content is swapped for the loading layout before the worker thread starts, so the list
      // is never shown half-filled.
      if (this.contentLayout.getVisibility() != View.GONE)
      {
        this.contentLayout.setVisibility(View.GONE);
      }

      if (this.loadingLayout.getVisibility() != View.VISIBLE)
      {
        this.loadingLayout.setVisibility(View.VISIBLE);
      }

      // The popup is shown only on request, and never on a finishing activity, where showing a
      // dialog fails. isCancelled is reset so a cancel from an earlier run does not stop this one.
      if (showPopup && !this.isFinishing())
      {
        this.isCancelled = false;
        this.updatePicView.setPopupLayout(5);
        this.popupDialog.getWindow().setGravity(17);
        WindowManager.LayoutParams attributes = this.popupDialog.getWindow().getAttributes();
        this.popupDialog.getWindow().setAttributes(attributes);
        this.popupDialog.show();
      }

      // Extraction runs off the UI thread, and results come back through this handler.
      PostActionHandler handler = new PostActionHandler(this, showPopup);
      (new Thread(new ExtractDataRunnable(this, showPopup, appDir, picturePath, handler))).start();
    }
    catch (Exception e)
    {
      this.downloadActive = false;
    }
  }


  private void startDownloadTask(int value)
  {
    // Earlier downloads are cancelled first, so only one SongSyncTask is running.
    this.cancelDownloadTask();
    this.downloadTask = new SongSyncTask(this, value);
    // The thread pool lets this task run alongside other AsyncTasks instead of queuing behind them
    // on the serial default executor.
    this.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {""});
  }


  /**
   * Blocks until ping exits, which is about one second at most for one echo request with a
   * one-second wait, so keep it off the UI thread. It returns true only on exit code 0; an exec
   * failure or an interrupt gives false.
   */
  static boolean pingHost(String host)
  {
    boolean reachable = false;
    Runtime runtime = Runtime.getRuntime();
    try
    {
      // the host goes in as a single argument so it cannot add options of its own
      Process process = runtime.exec(new String[] {"/system/bin/ping", "-c", "1", "-W", "1", String.valueOf(host)});
      if (process.waitFor() == 0)
      {
        reachable = true;
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return reachable;
  }


  static boolean hasStoredKey(TouchMainActivity activity)
  {
    // The settings helper must be initialised before the key is read.
    vn.com.telremex.settings.SettingsHelper.init(activity.getApplicationContext());
    return vn.com.telremex.settings.SettingsHelper.getStoredKey().length() != 0;
  }


  private void showBlockCommand(int value)
  {
    // Only one score dialog exists at a time; this method does not clear the field, so later calls
    // do nothing until something else resets it.
    if (this.blockCommand == null)
    {
      this.blockCommand = new vn.com.telremex.Touch.BlockCommand.ScoreDialog(this.appContext, this.getWindow(), this);
      this.blockCommand.callback = new CountdownListener(this, value);
      this.blockCommand.show();
    }
  }


  private void showToast(String message)
  {
    try
    {
      Toast toast = Toast.makeText(this, message, 0);
      // The toast is pushed down by half the screen height, for example 960 px on a 1920 px tall
      // display. A failure to show it is ignored.
      toast.setGravity(49, 0, this.getResources().getDisplayMetrics().heightPixels / 2);
      toast.show();
    }
    catch (Exception e)
    {
    }
  }


  private void showStep(int step)
  {
    String message = "step = " + step;
    this.runOnUiThread(new VideoInfoUpdater(this, step));
  }


  private void showBlockMessage2(String message)
  {
    // Same single-instance rule as showBlockCommand.
    if (this.blockCommandDialog == null)
    {
      String tag = this.logTag;
      this.blockCommandDialog = new vn.com.telremex.Touch.BlockCommand.MessageDialog(this.appContext, this.getWindow());
      this.blockCommandDialog.callback = new DialogDismissListener(this);
      this.blockCommandDialog.showMessage(message);
    }
  }


  /**
   * Static with an explicit activity, so the listener and runnable classes can call it.
   */
  static void showDownloadPercentDialog(TouchMainActivity activity, int downloadIndex)
  {
    try
    {
      String appDir = Environment.getExternalStorageDirectory().toString()
          .concat(String.format("/%s/%s", "Android/data", activity.getPackageName()));
      File dir = new File(appDir);
      if (!dir.exists())
      {
        dir.mkdir();
      }
      activity.progressDialog = new Dialog(activity);
      activity.progressDialog.requestWindowFeature(1);
      activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      activity.progressDialog.setContentView(vn.com.hanhphuc.karremote.R.layout.touch_item_popup_down_percent);
      // It cannot be dismissed by a back press or an outside touch, so only the download percent
      // listener closes it.
      activity.progressDialog.setCanceledOnTouchOutside(false);
      activity.progressDialog.setCancelable(false);
      WindowManager.LayoutParams attributes = activity.progressDialog.getWindow().getAttributes();
      attributes.height = -1;
      attributes.width = -1;
      attributes.flags = 1160;
      activity.progressDialog.getWindow().setAttributes(attributes);
      activity.downloadPercentView = (TouchPopupViewDownloadPercent)activity.progressDialog.findViewById(vn.com.hanhphuc.karremote.R.id.myPopupPercent);
      activity.downloadPercentView.setOnPopupDownloadPercentListener(new CancelUpdateCallback(activity));
      activity.progressDialog.getWindow().setGravity(17);
      WindowManager.LayoutParams centeredAttributes = activity.progressDialog.getWindow().getAttributes();
      activity.progressDialog.getWindow().setAttributes(centeredAttributes);
      activity.progressDialog.show();
      // The dialog is shown before the download thread starts, so progress updates have a view to
      // write to.
      new Thread(new ShowDownloadTask(activity, downloadIndex)).start();
    }
    catch (Exception e)
    {
      // On failure, the paused flag is cleared and the time is recorded in lastDownloadTime before
      // the dialog is closed.
      activity.downloadPaused = false;
      MyApplication.lastDownloadTime = System.currentTimeMillis();
      activity.progressDialog.dismiss();
    }
  }


  /**
   * Matches either index6 or index5. The first match in list order wins, and null means no song
   * has that id.
   */
  vn.com.telremex.model.SongItem findSongById(int songId)
  {
    String tag = this.logTag;
    String message = "processSongRealYoutube -- " + songId;
    ArrayList<vn.com.telremex.model.SongItem> songs = songList;
    vn.com.telremex.model.SongItem song;
    for (int i = 0; i < songs.size(); i++)
    {
      song = songs.get(i);
      if (song.index6 == songId || song.index5 == songId)
      {
        return song;
      }
    }
    song = null;
    return song;
  }


  private void loadSongsFromExcel(String filePath)
  {
    File file = new File(filePath);
    if (file.exists())
    {
      try
      {
        FileInputStream stream = new FileInputStream(file);
        POIFSFileSystem fileSystem = new POIFSFileSystem(stream);
        // Only the first sheet is read.
        Iterator<Row> rows = new HSSFWorkbook(fileSystem).getSheetAt(0).rowIterator();
        int rowIndex = 0;
        while (rows.hasNext())
        {
          ++rowIndex;
          HSSFRow row = (HSSFRow)rows.next();
          // the first row holds the column headers
          if (rowIndex > 1)
          {
            Iterator<Cell> cells = row.cellIterator();
            vn.com.telremex.model.SongItem song = new vn.com.telremex.model.SongItem();
            int column = 0;

            while (cells.hasNext())
            {
              ++column;
              HSSFCell cell = (HSSFCell)cells.next();
              switch (column)
              {
                case 2:
                  song.url = cell.toString();
                  break;
                case 3:
                  song.path = cell.toString();
                  break;
                case 4:
                  // Numeric cells print as decimals, so ".0" is removed before parsing, for
                  // example "42.0" gives 42.
                  song.index5 = Integer.parseInt(cell.toString().replace(".0", ""));
                  break;
                case 5:
                  song.index6 = Integer.parseInt(cell.toString().replace(".0", ""));
                  break;
                case 6:
                {
                  String text = cell.toString();
                  // Only a trailing ".0" is cut, so text such as "1990.0" becomes "1990" while
                  // other text is kept as it is.
                  if (text.endsWith(".0"))
                  {
                    text = text.substring(0, text.length() - 2);
                  }

                  song.subtitle = text;
                  song.artist = vn.com.telremex.utils.TextConverter.toSearchText(text, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
                  song.title = vn.com.telremex.utils.TextConverter.toShortText(text, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
                  break;
                }
                case 11:
                {
                  String text = cell.toString();
                  if (text.endsWith(".0"))
                  {
                    text = text.substring(0, text.length() - 2);
                  }

                  song.note = text;
                  break;
                }
                case 15:
                {
                  String text = cell.toString();
                  if (text.endsWith(".0"))
                  {
                    text = text.substring(0, text.length() - 2);
                  }

                  song.tagLine = text;
                  break;
                }
                case 20:
                  song.lyrics = cell.toString();
                  break;
                case 21:
                  // 1 when the cell text contains "english", otherwise 0.
                  song.sourceType = cell.toString().trim().contains("english") ? 1 : 0;
                  break;
                case 24:
                  // True only when the number is exactly 1.
                  song.offline = Integer.parseInt(cell.toString().replace(".0", "")) == 1;
                  break;
                case 27:
                  break;
                case 29:
                  // The number is used as an ordinal of MediaType; a value outside the enum throws
                  // and goes to the catch below.
                  song.sourceKind = vn.com.telremex.types.MediaType.values()[Integer.parseInt(cell.toString().replace(".0", ""))];
                  break;
                default:
                  break;
              }
            }

            song.rank = 0;
            this.songList2.add(song);
          }
        }
      }
      catch (Exception e)
      {
        // Rows read before the failure stay in songList2. The file is deleted and its stored list
        // version is set to 0.
        e.printStackTrace();
        if (file.exists())
        {
          file.delete();
        }

        vn.com.telremex.settings.SettingsHelper.init(this.getApplicationContext());
        vn.com.telremex.settings.SettingsHelper.setSongListVersion(0);
      }
    }
  }


  private void loadSongsFromXml(String filePath)
  {
    String tag = this.logTag;
    String message = "filePath = " + filePath;
    File file = new File(filePath);
    if (file.exists())
    {
      try
      {
        NodeList tables = vn.com.telremex.util.XmlDocumentParser.parse(new FileInputStream(filePath)).getElementsByTagName("Table1");
        new vn.com.telremex.model.SongItem();

        // Each Table1 element is one song. A missing required tag makes item(0) null, and the
        // whole load falls into the catch.
        for (int i = 0; i < tables.getLength(); ++i)
        {
          vn.com.telremex.model.SongItem song = new vn.com.telremex.model.SongItem();
          Element element = (Element)tables.item(i);
          song.url = element.getElementsByTagName("PlayLink").item(0).getTextContent();
          song.path = element.getElementsByTagName("DownLink").item(0).getTextContent();
          song.index5 = Integer.parseInt(element.getElementsByTagName("Index5").item(0).getTextContent());
          song.index6 = Integer.parseInt(element.getElementsByTagName("Index6").item(0).getTextContent());
          // One pass of replace: "a    b" (four spaces) becomes "a  b", not "a b". Apostrophes are
          // removed, as they are from the singer and lyrics.
          String title = element.getElementsByTagName("Title").item(0).getTextContent().trim().replace("  ", " ")
              .replaceAll("'", "");
          song.subtitle = title;
          song.artist = vn.com.telremex.utils.TextConverter.toSearchText(title, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
          song.title = vn.com.telremex.utils.TextConverter.toShortText(title, vn.com.telremex.types.LanguageFilter.ALL_LANGUAGE);
          song.note = element.getElementsByTagName("Singer").item(0).getTextContent().replaceAll("'", "");
          song.tagLine = element.getElementsByTagName("SongType").item(0).getTextContent();
          song.lyrics = element.getElementsByTagName("Lyrics").item(0).getTextContent().replaceAll("'", "");
          song.sourceType = element.getElementsByTagName("Language").item(0).getTextContent().contains("english") ? 1 : 0;
          song.offline = element.getElementsByTagName("Remix").item(0).getTextContent().contains("1");

          // these tags are optional
          try
          {
            song.hot = element.getElementsByTagName("Vocal").item(0).getTextContent().contains("1");
            song.liked = element.getElementsByTagName("Stream2").item(0).getTextContent().contains("1");
            song.extra = element.getElementsByTagName("MidiDownLink").item(0).getTextContent();
          }
          catch (Exception e)
          {
          }

          int mediaType = Integer.parseInt(element.getElementsByTagName("MediaType").item(0).getTextContent());
          // 1 is MIDI, 2 is MP3, and any other number is VIDEO.
          if (mediaType == 1)
          {
            song.sourceKind = vn.com.telremex.types.MediaType.MIDI;
          }
          else if (mediaType == 2)
          {
            song.sourceKind = vn.com.telremex.types.MediaType.MP3;
          }
          else
          {
            song.sourceKind = vn.com.telremex.types.MediaType.VIDEO;
          }

          song.rank = 0;
          this.songList2.add(song);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        if (file.exists())
        {
          file.delete();
        }

        vn.com.telremex.settings.SettingsHelper.init(this.getApplicationContext());
        // Model type 0 keeps its version under the default key; every other model uses the song
        // list key.
        if (MyApplication.modelType == 0)
        {
          vn.com.telremex.settings.SettingsHelper.setDefaultSongListVersion(0);
        }
        else
        {
          vn.com.telremex.settings.SettingsHelper.setSongListVersion(0);
        }
      }
    }
  }


  final void postDelayedLoad(String value)
  {
    // A pending ping is cancelled so it cannot race the delayed start.
    if (this.pingTask != null)
    {
      this.pingTask.cancel(true);
      this.pingTask = null;
    }

    // The three config values are read now, before the delayed start runs.
    vn.com.telremex.settings.SettingsHelper.init(this.getApplicationContext());
    this.configValueY = vn.com.telremex.settings.SettingsHelper.getConfigValueY();
    this.configValueZ = vn.com.telremex.settings.SettingsHelper.getConfigValueZ();
    this.configValueA = vn.com.telremex.settings.SettingsHelper.getConfigValueA();
    // new Handler() binds to the calling thread's looper, so this must be called on a thread that
    // has one. The start runs 2000 ms later.
    new Handler().postDelayed(new StartDownloadRunnable(this, value), 2000L);
  }


  static void showKaraokeFragment(TouchMainActivity activity)
  {
    String tag = activity.logTag;
    if (activity.isResumed && currentDevice != null && !busy)
    {
      // mediaTypeId keeps the song id of the track being shown.
      int songId = activity.mediaTypeId = currentDevice.count;
      FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
      // Any earlier karaoke fragment is passed to the same transaction, so at most one is added
      // under "KARAOKE".
      if (activity.currentFragment2 != null)
      {
        transaction.remove(activity.currentFragment2);
      }
      activity.currentFragment2 = new vn.com.telremex.ColorLyric.VideoPlayerActivity();
      vn.com.telremex.model.DeviceInfo serverInfo = ((MyApplication)activity.getApplication()).getDeviceInfo();
      if (serverInfo != null)
      {
        // When no server info is available, the last known serverIp is sent.
        activity.serverIp = serverInfo.address;
      }
      Bundle bundle = new Bundle();
      bundle.putString("IP", activity.serverIp);
      bundle.putInt("id", songId);
      bundle.putInt("intMediaType", currentDevice.index);
      bundle.putInt("midiShifTime", currentDevice.seekOffset);
      bundle.putBoolean("Pause", activity.pauseView.getPauseView());
      bundle.putInt("cntPlaylist", currentDevice.playlist.size());
      // Models other than 0 and 6 get -1 instead of the device's main type.
      if (MyApplication.modelType != 0 && MyApplication.modelType != 6)
      {
        bundle.putInt("mainTypeABC", -1);
      }
      else
      {
        bundle.putInt("mainTypeABC", currentDevice.position);
      }
      bundle.putBoolean("VocalSinger", activity.singerView.isVocalSinger());
      bundle.putString("ServerName", ((MyApplication)activity.getApplication()).getDeviceInfo().name);
      activity.karaokeFragment = (TouchEventListener)activity.currentFragment2;
      activity.currentFragment2.setArguments(bundle);
      transaction.replace(vn.com.hanhphuc.karremote.R.id.fragmentKaraoke1, activity.currentFragment2, "KARAOKE");
      activity.rootLayout.setVisibility(View.VISIBLE);
      transaction.commit();
      String shownTag = activity.logTag;
      // Set after the commit, and never cleared in this method.
      busy = true;
      activity.videoView.invalidate();
      activity.nextView.requestLayout();
      activity.repeatView.requestLayout();
      activity.pauseView.requestLayout();
    }
  }


  @Override
  public final void sendCommandTwo()
  {
    ((MyApplication)this.getApplication()).sendCommand((byte)2, 0);
  }


  @Override
  public final void sendCommandSeventeen()
  {
    ((MyApplication)this.getApplication()).sendCommand((byte)17, 0);
  }


  @Override
  public final void onTopModelTapped()
  {
    this.showListDeviceFragment("");
  }


  @Override
  public final void onTimerElapsed()
  {
    // Nothing happens while the dance layout is shown.
    if (TouchDanceLinkView.LAYOUT_DANCE != this.danceLinkView.getLayout())
    {
      // Singer mode is on only for the SINGER and MUSICIAN tabs. In both branches, the search text
      // is cleared when autoClearSearch is set.
      if (!currentTab.equals("SINGER") && !currentTab.equals("MUSICIAN"))
      {
        if (this.searchView != null)
        {
          this.searchView.setSingerMode(false);
          if (MyApplication.autoClearSearch)
          {
            this.searchInput.setText("");
            this.currentData = "";
          }
        }
      }
      else if (this.searchView != null)
      {
        this.searchView.setSingerMode(true);
        if (MyApplication.autoClearSearch)
        {
          this.searchInput.setText("");
          this.currentData = "";
        }
      }

      if (this.currentFragment != null)
      {
        // The current fragment goes through detach and then attach in one transaction.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.detach(this.currentFragment);
        transaction.attach(this.currentFragment);
        transaction.commit();
      }
    }
  }


  @Override
  public final void onButtonTapped()
  {
    this.drawerLayout.openDrawer(this.drawerContentLayout);
  }


  @Override
  public final void showFavouriteSongs()
  {
    int size = vn.com.telremex.search2.SongSearch.loadRange(0, 0, this.appContext).size();
    this.searchView.updateTab(size, "FAVOURITE");
    this.closeSearchInput();
  }



  @Override
  public final void onPlaybackStopped() {

    closeSearchInput();
  }


  @Override
  public final void onLyricOpened() {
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
          FragmentTransaction transaction = this.fragmentManager.beginTransaction();
          if (this.currentFragment3 != null) {
            transaction.remove(this.currentFragment3);
          }
          this.currentFragmentTag = "ONE_HELLO";
          this.currentFragment3 = new HelloFragment();


          Bundle bundle = new Bundle();
          if (currentDevice != null) {
            returnGuest = true;
          }
          bundle.putBoolean("Connect", returnGuest);
          this.currentFragment3.setArguments(bundle);


          this.connectFragment = (TouchLoaderListener) this.currentFragment3;
          transaction.replace(R.id.fragmentConnect, this.currentFragment3, "ONE_HELLO");
          transaction.commit();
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
      checkUpdate();
    }
    MyApplication.connectionState = 2;
  }


  public final void connectIfDeviceSelected() {
    this.isAddingSong = true;
    try {
      if (currentDevice != null && (MyApplication.deviceType == 0 || MyApplication.deviceType == 6)) {
        this.downloadCount = 3;
        onStatus(true, "");
      } else {
        this.isRefreshing = true;
        checkUpdate();
      }
    } catch (Exception e2) {
    }
  }


  public final void downloadFirmwareFiles() {
    DataInputStream inputStream = null;
    DataOutputStream outputStream = null;
    try {
      String baseDir = Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", "Android/data", getPackageName());
      for (int i = 0; i < this.fileNames.size(); i++) {
        String fileName = this.fileNames.get(i).split("-")[1];
        String remoteUrl = "http://downloads.example/firmware/karconnect/" + fileName;
        String localPath = baseDir + "/" + fileName;
        File outputFile = new File(localPath);
        URL url = new URL(remoteUrl);
        HttpURLConnection probe = (HttpURLConnection) url.openConnection();
        int fileSize = probe.getContentLength();
        probe.disconnect();
        inputStream = new DataInputStream(url.openStream());
        outputStream = new DataOutputStream(new FileOutputStream(outputFile));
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
      try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) { }
      try { if (outputStream != null) outputStream.close(); } catch (Exception ignored) { }
      this.isReady = false;
      MyApplication.lastErrorTime = System.currentTimeMillis();
    }
  }


  public final void initAppCallbacks() {
    ((MyApplication) getApplication()).setMessageListener(null);
    ((MyApplication) getApplication()).setMessageListener(new ControlDataSender(this));
    // The listener sends the panel's choices with the admin code, which the machine replies with.
    ((MyApplication) getApplication()).requestAdmin();
  }


  public final void resetAppCallbacks() {
    ((MyApplication) getApplication()).setMessageListener(null);
    ((MyApplication) getApplication()).setMessageListener(new ControlDataReader(this));
    // The listener sends the panel's choices with the admin code, which the machine replies with.
    ((MyApplication) getApplication()).requestAdmin();
  }


  public final void scheduleTimerTask() {
    Timer myTimer = new Timer();
    myTimer.schedule(new AppRefreshTask(this), 1000);
  }


  public final void checkFirmwareUpdate() {

    String str = this.logTag;
    if (currentDevice != null && ((MyApplication) getApplication()).getConnection() != null && MyApplication.deviceType != 0 && MyApplication.deviceType != 6 && MyApplication.wifiVersionInfo != null) {
      int i = 1;
      if (MyApplication.deviceType == 3 || MyApplication.deviceType == 1) {
        int deviceMainVer = MyApplication.wifiVersionInfo.deviceVersion;
        int deviceSubVer = MyApplication.wifiVersionInfo.wifiVersion;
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
          deviceMainVer = MyApplication.wifiVersionInfo.wifiRevision;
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
          ((MyApplication) getApplication()).sendCommand("0");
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
      } else if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {
        i = MyApplication.wifiVersionInfo.deviceVersion;
        int deviceMinorVer = MyApplication.wifiVersionInfo.wifiVersion;
        HiwConfig.load(appContext);
        int newMinorVer = HiwConfig.getVersion();
        new StringBuilder(String.valueOf(i)).toString();
        new StringBuilder(String.valueOf(deviceMinorVer)).toString();
        new StringBuilder(String.valueOf(newMinorVer)).toString();
        if (newMinorVer > deviceMinorVer) {
          i = 1;
        } else {
          newMinorVer = HiwConfig.getBuild();
          deviceMinorVer = MyApplication.wifiVersionInfo.wifiRevision;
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
          ((MyApplication) getApplication()).sendCommand("0");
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
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.detach(this.currentFragment);
        transaction.attach(this.currentFragment);
        transaction.commit();
      }
      String str = "select list = " + MyApplication.selectList;
    }
  }


  @Override
  public final void onCloseDrawer() {
    drawerLayout.closeDrawer(drawerContentLayout);
  }


  public final RelativeLayout getRootLayout() {
    return this.mainLayout2;
  }


  public final void downloadVideoFiles() {
    DataInputStream inputStream = null;
    DataOutputStream outputStream = null;
    try {
      String baseDir = this.baseDir;
      for (int i = 0; i < this.fileNames.size(); i++) {
        String fileName = this.fileNames.get(i);
        String remoteUrl = "http://downloads.example/firmware/karconnect/video/" + fileName;
        String localPath = lastFilePath = baseDir + "/" + new File(fileName).getName() + ".o4d";
        File outputFile = new File(localPath);
        URL url = new URL(remoteUrl);
        HttpURLConnection probe = (HttpURLConnection) url.openConnection();
        int fileSize = probe.getContentLength();
        probe.disconnect();
        inputStream = new DataInputStream(url.openStream());
        outputStream = new DataOutputStream(new FileOutputStream(outputFile));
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
      try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) { }
      try { if (outputStream != null) outputStream.close(); } catch (Exception ignored) { }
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

      drawerLayout.closeDrawer(drawerContentLayout);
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
    stopLyricLoader();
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
    this.volumeView.setMute(muted);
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

        DeviceInfo deviceInfo = ((MyApplication) getApplication()).getDeviceInfo();
        if (deviceInfo != null) {
          OneDeviceFragment dup = (OneDeviceFragment) fragmentManager.findFragmentByTag("ONE_DEVICE");
          if (dup != null) {


            if (this.connectFragment2 != null) {
              UpdateListener listener = this.connectFragment2;
            }
          } else {

            showOneDeviceFragment(deviceInfo.name, deviceInfo.address);
          }
        }
      } else {
        ((MyApplication) getApplication()).setDeviceInfo((DeviceInfo) null);

        myGroupView.setDevice(1, "", null);
      }
    } else if (param1 == true) {
      DeviceInfo deviceInfo = ((MyApplication) getApplication()).getDeviceInfo();
      if (deviceInfo != null) {
        deviceInfo.name = param3;
        ((MyApplication) getApplication()).setDeviceInfo(deviceInfo);
      }
    }
  }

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
		((MyApplication) getApplication()).setMessageListener(new AdminResponseHandler(this, pass, id));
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
			if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 5 || MyApplication.deviceType == 12) {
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
			if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {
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
				FragmentTransaction ft = fragmentManager.beginTransaction();
				if (currentFragment3 != null) {
					ft.remove(currentFragment3);
				}
				currentFragment3 = new AdminFragment();
				Bundle bundle = new Bundle();
				bundle.putString("Name", pass);
				bundle.putString("IP", id);
				bundle.putInt("layout", statusCode);
				currentFragment3.setArguments(bundle);
				currentFragment3.setArguments(bundle);
				ft.replace(R.id.fragmentConnect, currentFragment3, "ONE_ADMIN");
				ft.commit();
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
				// closeSearchInput still runs.
				SettingsHelper.setTocValue(MyApplication.tocVersion, 1);
				SettingsHelper.setTocValue(0, 2);
				SettingsHelper.setTocValue(MyApplication.tocSymbol, 3);
				SettingsHelper.setTocValue(0, 4);

				SongSearch.compact(appContext);
				Toast.makeText(this, "Parse from assest done!",
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {

			}
			closeSearchInput();

		}
		else if (code.equals("1.6.1.0.0") && !ip.equals("")) {
			closeSearchInput();
			// The requested value is always the inverse of MyApplication.offUserList, so the
			// change check in setOffUserList always passes and the new state is sent every time.
			setOffUserList(ip, MyApplication.offUserList == true ? false : true);
		} else if (code.equals("1.6.1.0.1") && ip.equals("8888")) {
			closeSearchInput();
		} else if (code.equals("1.6.1.0.2") && ip.equals("8888")) {
			closeSearchInput();
			Toast.makeText(this, "w/h ==== " + ((float) getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().heightPixels), Toast.LENGTH_LONG).show();
		} else if (code.equals("1.6.5.0.2") && ip.equals("8888")) {
			closeSearchInput();
			drawerLayout.closeMenu();
			MyApplication.screenMode = 0;
			MyApplication.screenSubMode = 0;
			MyApplication.screenFlags = 65535;
			MyApplication.screenReady = false;
			initAppCallbacks();
		} else if (code.equals("1.8.0.0.1") && ip.equals("8888")) {
			closeSearchInput();
			drawerLayout.closeMenu();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);
		} else if (code.equals("1.8.0.0.2") && !ip.equals("")) {
			closeSearchInput();
			drawerLayout.closeMenu();
			// ip must parse as an int, as in the picture-version branch.
			MyApplication.screenMode = Integer.parseInt(ip);
			resetAppCallbacks();
		} else if (code.equals("1.8.5.0.1") && ip.equals("8888")) {
			closeSearchInput();
			MyApplication.everConnected = MyApplication.everConnected == true ? false : true;

			// Shares the "EverConnectHDD" file with the ever-connect branch but uses the key
			// "isEverConnect". That branch writes "isEverConnect2".
			SharedPreferences delSettings = getSharedPreferences("EverConnectHDD", MODE_PRIVATE);
			SharedPreferences.Editor editor = delSettings.edit();
			editor.putBoolean("isEverConnect", MyApplication.everConnected);
			editor.commit();

			LyricLoader loader = new LyricLoader(getApplicationContext());

			if (MyApplication.everConnected == true) {
				loader.setEverConnect(true);
			} else {
				loader.setEverConnect(false);
			}

			showToast("SET ON EVER HDD = "
					+ MyApplication.everConnected);
			return;

		} else if (code.equals("1.9.0.0.1") && !ip.equals("")) {
			closeSearchInput();
		} else if (code.equals("1.9.0.0.2") && !ip.equals("")) {
			closeSearchInput();
			// Only these three flags are cleared. No running work is stopped here.
			isReady = false;
			downloadPaused = false;
			isLoadingLyric = false;
			showToast("reset all downloading state");
		} else if (code.equals("1.9.5.0.1") && !ip.equals("")) {
			closeSearchInput();
			int sMethod = Integer.parseInt(ip);
			MyApplication.setScorePercent(sMethod);
			resetAppCallbacks();
			
			showToast("set score method = " + sMethod);
		}
		else if (code.equals("1.9.5.0.5") && ip.equals("8888")) {
			closeSearchInput();
			MyApplication.everConnected2 = MyApplication.everConnected2 == true ? false
					: true;

			SharedPreferences delSettings = getSharedPreferences("EverConnectHDD", MODE_PRIVATE);
			SharedPreferences.Editor editor = delSettings.edit();
			editor.putBoolean("isEverConnect2",
					MyApplication.everConnected2);
			editor.commit();

			showToast("SET ON EVER CONNECT = " + MyApplication.everConnected2);

		}
		else if (code.equals("1.9.5.0.3") && ip.equals("8888")) {
			closeSearchInput();
			if (currentDevice != null && ((MyApplication) getApplication()).getConnection() != null) {
				// Models 0 and 6 never restart the service here.
				if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
					// these models do not use the local HTTP service
				} else {
					// The running service is stopped and its server closed before a new one
					// starts. Close failures are ignored so the restart still goes ahead. The wait
					// dialog is posted 1500 ms later.
					if (serverIntent != null) {
						stopService(serverIntent);
						if (MyApplication.serverSocket != null) {
							try {
								MyApplication.serverSocket.close();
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
			closeSearchInput();
			drawerLayout.closeMenu();
			HiwConfig.init(appContext);
			HiwConfig.resetFirmwareVersion();
			showToast("reset firmware version");
		} else if (code.equals("1.9.8.0.1") && ip.equals("8888")) {
			closeSearchInput();
			HiwConfig.init(appContext);
			String code_0 = HiwConfig.getDeviceCode();
			String code_1 = HiwConfig.getDeviceVersion();
			String code_2 = HiwConfig.getFirmwareCode();
			String code_3 = HiwConfig.getFirmwareVersion();
			showToast(code_0 + " -- " + code_1 + " \n" + code_2 + " -- "
					+ code_3);
		}
		else if (code.equals("2.1.0.0.2") && ip.equals("8888")) {
			closeSearchInput();
			if(drawerLayout != null)
			{
				drawerLayout.closeMenu();
			}
			showVideoUpdate(1);
		}
		else if (code.equals("2.1.0.0.3") && ip.equals("8888")) {
			closeSearchInput();
			SettingsHelper.init(getApplicationContext());
			SettingsHelper.setVideoSize(0L);
			showToast("Reset Video size");
		} 
		else if (code.equals("2.1.1.0.1") && ip.equals("8888")) {
			closeSearchInput();
			((MyApplication) getApplication()).requestIntegerList();
			((MyApplication) getApplication()).setIntegerListCallback(new SongIdListCallback(this));
		} 
		else if (code.equals("2.1.3.0.1") && ip.equals("8888")) {
			closeSearchInput();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if(currentFragment != null && currentTab == "SONG")
			{
				((ScreenFragment)currentFragment).processNewSongTable();
			}
			ft.commit();
			syncDatabase();
			refreshSongList();
			showToast("processNewSongTable");
		} 
		else if (code.equals("2.1.3.0.2") && ip.equals("8888")) {
			closeSearchInput();
			MyApplication.newSongTable = MyApplication.newSongTable ? false : true;
			refreshSongList();
			showToast("flagNewSongTable = " + MyApplication.newSongTable);
		}
		else if (code.equals("2.1.3.0.3") && !ip.equals("")) {
			closeSearchInput();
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
			checkUpdateAction(1);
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
		// Sends only when the requested state differs from MyApplication.offUserList, which then
		// holds the state sent. Exceptions from the send are ignored.
		if (MyApplication.offUserList != b) {
			try {
				((MyApplication) getApplication()).sendOffUserList(serverIP, b);
				MyApplication.offUserList = b;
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
				if (hasEnoughSpace(5 * 1024 * 1024)) {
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
			connectToDevice(deviceName, iPadress);
		}
		
	}

	
@Override
	public final void onTrackChanged(PacketHeader headerData, int message, int connectStatus) {
		if (headerData != null && headerData.status == 0) {
			MyApplication.connectPhase = 3;
			MyApplication.isServerConnected = true;
			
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
			
			refreshSongTypeViews();
			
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
			flowerView.setVisibility(connectStatus == 6 ? View.VISIBLE : View.GONE); // as reloadForDeviceType shows it
			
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
								showBlockMessage(strThongBao);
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
				((MyApplication) getApplication()).setDeviceInfo(deviceInfo);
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
			// The Kartrol family takes IR keys (and type 3 the select list); the others take commands.
			MyApplication.connectionType = flagV2 ? MyApplication.deviceType : 0;
			
			// Kartrol family (3 and 1): there is no data-file sync here. The state is reset and
			// the song list emptied.
			if (flagV2) {
				
				resetPlaybackViews();
				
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

				showTab("SONG", songTypeView);
				// No download is pending in this mode.
				if (!downloadFinished) {
					downloadFinished = true;
				}
				
				loadingLayout.setVisibility(View.VISIBLE);
				myGroupView.setDevice(0, deviceInfo.name, deviceInfo);
				if (autoStart) {
					setupSystemUiListener();
				}
				
				((MyApplication) getApplication()).setPlaylist(new ArrayList<SongItem>());
				updatePlayState(false);
				
			} else {
				drawerLayout.setDrawerLockMode(0, drawerContentLayout);
				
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
					if (isAllZero(serverListOfflineVersion1)) {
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
					
					MyApplication.youtubeListKey = appListOfflineVersion1;

					String strDataSupport = "appListOfflineVersion 90xx = " + toHex(appListOfflineVersion1);

					strDataSupport = "serverListOfflineVersion 90xx = " + toHex(serverListOfflineVersion1);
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
				isLoading3 = differsFromSaved(headerWord1, headerWord2, headerWord3, headerWord4);
				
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
					
					showTab(currentTab, null);
					
					currentDevice = null;

					((MyApplication) getApplication()).notifyDataLoaded();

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
							
							closeSearchInput();
							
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
								((MyApplication) getApplication()).downloadFile(strPath, "sc_youtube.xml");
							} else {
								((MyApplication) getApplication()).downloadYoutubeList(strPath);
							}
							
							downloadActive = true;
						}
						
					} else if (busy2) {
						if ((MyApplication.deviceType == 6) || (MyApplication.firmwareVersion >= MyApplication.youtubeMinVersion && MyApplication.deviceType == 0)) {
							downloadCount = -3;
							
							closeSearchInput();
							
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
								((MyApplication) getApplication()).downloadFile(strPath, "YOUTUBELIST");
							} else {
								((MyApplication) getApplication()).downloadOfflineList(strPath);
							}
							
							downloadActive = true;
							
						}
					} else if (luckyDataChanged) {
						if (MyApplication.deviceType == 6) {
							downloadCount = -4;
							
							closeSearchInput();
							
							String strPath = mainPath;
							
							strPath = strPath.concat("/VONGXOAY/vong_xoay.txt");
							
							File fileData = new File(strPath);
							if (fileData.exists()) {
								fileData.delete();
							}
							
							downloadFinished = false;
							
							((MyApplication) getApplication()).downloadWheelData(strPath);

							downloadActive = true;
						}
						
					} else if (luckyImageChanged) {
						if (MyApplication.deviceType == 6) {
							downloadCount = -5;
							
							closeSearchInput();
							
							String strPath = mainPath;
							
							strPath = strPath.concat("/VONGXOAY/vongxoayimg");
							
							File fileData = new File(strPath);
							if (fileData.exists()) {
								fileData.delete();
							}
							
							downloadFinished = false;
							
							((MyApplication) getApplication()).downloadWheelImage(strPath);

							downloadActive = true;
							
						}
						
					} else if (hiddenListChanged) {
						downloadCount = -6;
						
						closeSearchInput();
						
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
							
							closeSearchInput();
							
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
						
						((MyApplication) getApplication()).downloadDatabase(strPath);

						downloadActive = true;
						
						// The index download leaves downloadCount at 1.
						downloadCount++;
					}
					
				}

			}
		}  else {
			// The name and address are read before the device info is replaced with an empty one.
			onConnectionLost();
			drawerLayout.setDrawerLockMode(1, drawerContentLayout);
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


    @Override
    public final void onShowReviewKaraoke(SongItem songItem) {
        String logMessage = "OnShowReviewKaraoke=serverStatus=" + currentDevice;
        closeSearchInput();
        if (currentDevice == null){
            showBlockMessage2(getResources().getString(R.string.activity_karaoke_ReviewKaraokeNotice));
        }
        else{
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment2 != null)
                ft.remove(currentFragment2);

            currentFragment2 = new LyricPlayer();

            // When no device info is available, serverIp keeps whatever value it held before,
            // which may be null.
            DeviceInfo deviceInfo = ((MyApplication) getApplication()).getDeviceInfo();
            if (deviceInfo != null)
                serverIp = deviceInfo.address;

            Bundle args=new Bundle();
            args.putString("IP", serverIp);
            args.putInt("id", songItem.songId);
            // ordinal() depends on the declaration order of the sourceKind enum, so reordering its
            // constants changes the media type sent to LyricPlayer.
            args.putInt("intMediaType", songItem.sourceKind.ordinal());

            // LyricPlayer must implement TouchEventListener or this cast throws.
            karaokeFragment = (TouchEventListener) currentFragment2;

            currentFragment2.setArguments(args);
            ft.replace(R.id.fragmentKaraoke1, currentFragment2, "KARAOKE");

            rootLayout.setVisibility(View.VISIBLE);

            ft.commit();
            // Set after the transaction calls. It is cleared again in onVisibilityChanged.
            isConnecting = true;
        }
    }


    @Override
    public final void queueSongAt(SongItem songItem, int objPos) {
        if (MyApplication.isServerConnected) {
            if (songItem != null) {
                if (objPos != 0) {
                    ((MyApplication) getApplication()).playSongAt(songItem.groupId, songItem.rank, objPos);
                }
            }
        }
    }


    @Override
    public final void onSongSelected(SongItem songItem, String topic, int objPos,
                               float itemX, float itemY)
    {
        closeSearchInput();
        if (!MyApplication.isServerConnected)
        {
            return;
        }

        // These server types always get rank 0. This runs before the connection check, so it
        // changes the caller's item even when the method returns early below.
        if (songItem != null && ((MyApplication.deviceType == 2) || (MyApplication.deviceType == 4)
                || (MyApplication.deviceType == 10) || (MyApplication.deviceType == 11)
                || (MyApplication.deviceType == 7) || (MyApplication.deviceType == 12)
                || (MyApplication.deviceType == 5)))
        {
            songItem.rank = 0;
        }

        if (((MyApplication) getApplication()).getConnection() == null || songItem == null)
        {
            return;
        }

        // Without a current device the song is not queued; the lyric view is set up instead. When
        // the device is busy-free but in restricted mode, only a notice is shown.
        if (currentDevice == null)
        {
            initLyricView();
        }
        else if(!busy && MyApplication.restrictedMode)
        {
            String strMessage = getResources().getString(R.string.msg_15) + "..."
                    + "\n" + getResources().getString(R.string.msg_15a);
            showMessage(strMessage);
        }
        else {
            // A playlist selection at position 0 is never played. Positions at or past
            // deviceList.size() are ignored, and the id sent is the end of the Range at that
            // position, not a field of songItem.
            if (topic.equals("PLAYLIST") && objPos != 0)
            {
                if (objPos >= deviceList.size())
                {
                    return;
                }

                Range objRange = deviceList.get(objPos);

                if (MyApplication.deviceType == 6
                        && songItem.visible)
                {
                    ((MyApplication) getApplication()).playSongAt(songItem.songId,  songItem.rank, objPos);
                }
                else
                {
                    ((MyApplication) getApplication()).playSongAt(objRange.end, songItem.rank, objPos);
                }
            }

            if (!topic.equals("PLAYLIST"))
            {
                int numberL = ((MyApplication) getApplication()).getPlaylist().size();
                // Check queue is full
                if (numberL == 99)
                {
                    String strMessage = getResources().getString(
                            R.string.msg_2)
                            + "! "
                            + getResources().getString(R.string.msg_3);
                    showMessage(strMessage);
                }
                else{
                    boolean statusSong = ((MyApplication) getApplication()).isSongInList(String
                            .valueOf(songItem.songId), String.valueOf(songItem.groupId),
                            songItem.rank);

                    // If the song is already listed, it is not added again. The caller's fragment
                    // is still told through onSongAdded.
                    if (statusSong) {
                        String strMessage = "";
                        strMessage += getString(R.string.pop_msg_add_1);
                        strMessage += " \"" + songItem.subtitle + "\" ";
                        strMessage += getString(R.string.pop_msg_add_2b) + " " + getString(R.string.pop_msg_add_3) + ".";
                        showBlockMessage2(strMessage);
                        if (currentFragmentCallback != null)
                        {
                            currentFragmentCallback.onSongAdded();
                        }
                    }
                    else {
                        if(!searchView.getTextSearch().equals("") ){
                            clearSearchLayout.setVisibility(View.INVISIBLE);
                            searchView.clearSearch();
                            if (MyApplication.searchInputEnabled) {
                                // Set before the field is emptied, so it is already true while
                                // setText("") runs.
                                isUiLocked = true;
                                searchInput.setText("");
                                currentData = "";
                            }
                        }

                        // The animation is skipped while a load is pending and when a confirm
                        // dialog will be shown instead of an immediate add.
                        if (!isLoading && !MyApplication.confirmBeforeAdd) {
                            animationView.reset();
                            animationView.startAnimation(itemX, itemY, false) ;
                        }

                        if (MyApplication.connectionType == 0) {
                            // For these server types the call passes songId, and the branches
                            // below pass groupId. This is the same set whose rank was forced to 0
                            // above.
                            if ((MyApplication.deviceType == 2) || (MyApplication.deviceType == 4) || (MyApplication.deviceType == 10)
                                    || (MyApplication.deviceType == 11) || (MyApplication.deviceType == 7) || (MyApplication.deviceType == 12)
                                    || (MyApplication.deviceType == 5))
                            {
                                if (MyApplication.confirmBeforeAdd) {
                                    // The last argument, -1, matches the position given to
                                    // playSongAt in the non-confirm branch.
                                    showCommandPopup(
                                            getResources().getString(R.string.confirm_2),
                                            songItem.subtitle, 2, songItem.songId,
                                            songItem.rank, -1);
                                }
                                else{
                                    ((MyApplication) getApplication()).playSongAt(
                                            songItem.songId, songItem.rank, -1);
                                }
                            }
                            else if (MyApplication.confirmBeforeAdd){
                                showCommandPopup(
                                        getResources().getString(R.string.confirm_2),
                                        songItem.subtitle, 2, songItem.groupId,
                                        songItem.rank, -1);
                            }
                            else if (MyApplication.deviceType == 6
                                    && songItem.visible)
                            {
                                ((MyApplication) getApplication()).playSongAt(songItem.songId, songItem.rank, -1);
                            }
                            else{
                                ((MyApplication) getApplication()).playSongAt(
                                        songItem.groupId, songItem.rank, -1);
                            }
                        } else {
                            // While isLoading is true, further selections in this mode are
                            // dropped. refreshConnectionRetry clears it after the delay below.
                            if (!isLoading) {
                                isLoading = true;

                                // The screen is read before command 30 may be sent, so the
                                // scheduler posted below gets the screen as it was at selection
                                // time.
                                int screenCmd = MyApplication.currentScreen;

                                if (screenCmd == 5)
                                {
                                    ((MyApplication) getApplication())
                                            .sendCommand((byte) 30);
                                }

                                if (MyApplication.confirmBeforeAdd){
                                    // Dialog type 3 goes with the play-without-position path. Type
                                    // 2 is used above for positioned play with -1.
                                    showCommandPopup(
                                            getResources().getString(R.string.confirm_2),
                                            songItem.subtitle, 3, songItem.groupId,
                                            songItem.rank, -1);
                                }
                                else {
                                    ((MyApplication) getApplication()).playSong(songItem.groupId, songItem.rank);
                                }

                                runOnUiThread(new DelayedRefreshScheduler(TouchMainActivity.this,
                                        screenCmd));
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public final void onCategorySelected(SongItem songItem, String categoryId,
                                   String topic, float itemX, float itemY) {
        // The clear-search button stays visible only for the SONG topic.
        if (!topic.equals("SONG"))
        {
            clearSearchLayout.setVisibility(View.INVISIBLE);
        }

        if (topic.equals("SINGER") || topic.equals("MUSICIAN")
                || topic.equals("SONGTYPE") || topic.equals("LANGUAGE"))
        {
            if (MyApplication.searchInputEnabled)
            {
                searchInput.setCursorVisible(false);
                searchInput.setEnabled(false);
                searchInput.setVisibility(View.INVISIBLE);
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();

            if (currentFragment != null) {

                ft.remove(currentFragment);

                TouchMarker touchMarker = fragmentCallback;

                if (touchMarker != null)
                {

                }
            }

            // These three SONGTYPE ids open their own tab in place of a ScreenFragment, so
            // currentTab and the search view are not set here for them.
            if (categoryId.equals("-2") && topic.equals("SONGTYPE")) {
                sTypeTypeView.hide();
                showTab("REMIX", remixTypeView);
            }
            else if (categoryId.equals("-5") && topic.equals("SONGTYPE")) {
                sTypeTypeView.hide();
                showTab("HOTSONG", hotSongTypeView);
            }
            else if (categoryId.equals("-10") && topic.equals("SONGTYPE")) {
                sTypeTypeView.hide();
                showTab("YOUTUBE", youTubeTypeView);
            }
            else
            {
                currentFragment = new ScreenFragment();
                currentFragmentCallback = (TouchPlayerListener) currentFragment;

                Bundle args = new Bundle();
                args.putBoolean("data", true);
                args.putString("id", categoryId);
                args.putString("type", topic);

                // Only SONGTYPE lists get this flag; LANGUAGE lists share the rest of the setup.
                if (topic.equals("SONGTYPE")) {
                    args.putBoolean("clickTheloai", true);
                }

                currentFragment.setArguments(args);
                ft.replace(R.id.fragmentLayout, currentFragment, "SONG");

                // Update search view for ScreenFragment
                if (topic.equals("SINGER") || topic.equals("MUSICIAN")) {
                    // Singer and musician lists search with type 4 and keep their topic. Song-type
                    // and language lists search songs with type 1.
                    searchView.setFilter(4,
                            getString(R.string.search_1a), -1, topic, "", -1);
                    viewBack.setVisiable(View.VISIBLE);

                    if (topic.equals("SINGER"))
                        viewBack.setBackTarget("SINGER", false);

                    if (topic.equals("MUSICIAN"))
                        viewBack.setBackTarget("MUSICIAN", false);

                    searchView.refresh();
                }
                else if (topic.equals("SONGTYPE") || topic.equals("LANGUAGE")) {
                    searchView.setActiveX(false);
                    searchView.setFilter(1,
                            getString(R.string.search_1a), -1, "SONG", "", -1);
                    viewBack.setVisiable(View.VISIBLE);

                    if (topic.equals("SONGTYPE"))
                        viewBack.setBackTarget("SONGTYPE", false);
                    else
                    if (topic.equals("LANGUAGE"))
                        viewBack.setBackTarget("LANGUAGE", false);

                    searchView.refresh();
                }

                // Set for every ScreenFragment branch, whichever topic opened it.
                currentTab = "SONG";

                ft.commit();
                myGroupView.setExit(false);
                closeSearchInput();
            }
        }
        else if (topic.equals("SONG") || topic.equals("FAVOURITE"))
        {
            closeSearchInput();
            if (currentDevice == null)
            {
                initLyricView();
            }
            else{
                if(!busy && MyApplication.restrictedMode)
                {
                    String strMessage = getResources().getString(R.string.msg_15) + "..."
                            + "\n" + getResources().getString(R.string.msg_15a);
                    showMessage(strMessage);
                }
                else{
                    if ((MyApplication.deviceType == 2) || (MyApplication.deviceType == 4)
                            || (MyApplication.deviceType == 10) || (MyApplication.deviceType == 11)
                            || (MyApplication.deviceType == 7) || (MyApplication.deviceType == 12)
                            || (MyApplication.deviceType == 5)){

                        songItem.rank = 0;
                    }
                    int numberL = ((MyApplication) getApplication()).getPlaylist().size();

                    // Check queue is full
                    if (numberL == 99){
                        String strMessage = getResources().getString(
                                R.string.msg_1)
                                + "! "
                                + getResources().getString(R.string.msg_3);
                        showMessage(strMessage);
                    }
                    else{
                        boolean statusSong = ((MyApplication) getApplication()).isSongInList(String.valueOf(songItem.songId),
                                String.valueOf(songItem.groupId),
                                songItem.rank);

                        // A duplicate shows pop_msg_add_2, where onSongSelected uses
                        // pop_msg_add_2b, and it still notifies onSongAdded.
                        if (statusSong){

                            String strMessage = "";
                            strMessage += getString(R.string.pop_msg_add_1);
                            strMessage += " \"" + songItem.subtitle + "\" ";
                            strMessage += getString(R.string.pop_msg_add_2) + " " + getString(R.string.pop_msg_add_3) + ".";
                            showBlockMessage2(strMessage);
                            if (currentFragmentCallback != null){
                                currentFragmentCallback.onSongAdded();
                            }
                        }
                        else {
                            // Unlike onSongSelected, the search text is cleared here only when
                            // isAppInForeground is false.
                            if (!isAppInForeground) {

                                if(!searchView.getTextSearch().equals("") ){
                                    clearSearchLayout.setVisibility(View.INVISIBLE);
                                    searchView.clearSearch();
                                    if (MyApplication.searchInputEnabled) {
                                        isUiLocked = true;
                                        searchInput.setText("");
                                        currentData = "";
                                    }
                                }
                            }

                            // The last argument is true here and false in onSongSelected.
                            if (currentDevice != null && !isLoading && !MyApplication.confirmBeforeAdd) {
                                animationView.reset() ;
                                animationView.startAnimation(itemX, itemY, true) ;
                            }

                            // Types 0 and 6 take this direct-add path along with the rank-zeroed
                            // set, while any other type falls to the insert path below. Type 7 has
                            // its rank zeroed above but is missing from the inner check, so it
                            // adds by groupId, not songId.
                            if (MyApplication.deviceType == 0
                                    || (MyApplication.deviceType == 2)
                                    || (MyApplication.deviceType == 4)
                                    || (MyApplication.deviceType == 10)
                                    || (MyApplication.deviceType == 11)
                                    || (MyApplication.deviceType == 7)
                                    || (MyApplication.deviceType == 12)
                                    || (MyApplication.deviceType == 5)
                                    || (MyApplication.deviceType == 6)) {
                                // For these types the song is addressed by songId; every other
                                // type in the outer set uses groupId.
                                if ((MyApplication.deviceType == 2) || (MyApplication.deviceType == 4)
                                        || (MyApplication.deviceType == 10) || (MyApplication.deviceType == 11)
                                        || (MyApplication.deviceType == 5) || (MyApplication.deviceType == 12)
                                        ) {
                                    if (MyApplication.confirmBeforeAdd){
                                        showCommandPopup(
                                                getResources().getString(R.string.confirm_1),
                                                songItem.subtitle, 0, songItem.songId,
                                                songItem.rank, 0);
                                    }
                                    else{
                                        ((MyApplication) getApplication()).addSong(
                                                songItem.songId, songItem.rank, 0);
                                    }
                                } else {
                                    if (MyApplication.confirmBeforeAdd){
                                        showCommandPopup(
                                                getResources().getString(R.string.confirm_1),
                                                songItem.subtitle, 0, songItem.groupId,
                                                songItem.rank, 0);
                                    }
                                    else if (MyApplication.deviceType == 6
                                            && songItem.visible)
                                    {
                                        String logMessage = "Add YOUTUBE SONG = " + songItem.songId + " -- socketTypeABC = " + songItem.rank;
                                        ((MyApplication) getApplication()).addSong(songItem.songId, songItem.rank, 0);
                                    }
                                    else{
                                        ((MyApplication) getApplication()).addSong(
                                                songItem.groupId, songItem.rank, 0);
                                    }
                                }
                            }
                            else {
                                if (!isLoading) {
                                    isLoading = true;

                                    // The screen is captured before command 30 is sent and is
                                    // handed to the retry scheduler below.
                                    int screenCmd = MyApplication.currentScreen;

                                    if (screenCmd == 5) {
                                        ((MyApplication) getApplication()).sendCommand((byte) 30);
                                    }

                                    if (MyApplication.confirmBeforeAdd){
                                        // Dialog type 1 goes with insertSong at position 0. Type 0
                                        // above goes with addSong at position 0.
                                        showCommandPopup(
                                                new StringBuilder(getResources()
                                                        .getString(R.string.confirm_1)).append(" '")
                                                        .append(songItem.subtitle).append("'?").toString(),
                                                songItem.subtitle, 1, songItem.groupId,
                                                songItem.rank, 0);
                                    }
                                    else{
                                        ((MyApplication) getApplication()).addSongFirst(songItem.groupId, songItem.rank, 0);

                                    }

                                    runOnUiThread(new DelayedRetryScheduler(TouchMainActivity.this,
                                            screenCmd));
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (topic.equals("PLAYLIST")) {
            // A tap on a playlist row moves its entry to the top: the reordered playlist is sent.
            ArrayList<SongItem> queue = new ArrayList<SongItem>(((MyApplication) getApplication()).getPlaylist());
            int at = queue.indexOf(songItem);
            if (at > 0) {
                queue.add(0, queue.remove(at));
                onSongsChanged(queue);
            }
        }
    }


    @Override
    public final void onVisibilityChanged(boolean isError) {
        MyApplication.lastActionTime = System.currentTimeMillis();

        isConnecting = false;

        ((LyricPlayer) currentFragment2).stopPlayback();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(currentFragment2);

        ft.commit();

        rootLayout.setVisibility(View.GONE);

        // The error notice is shown only after the player has been stopped and its layout hidden.
        if (isError){
            showBlockMessage2(getResources().getString(R.string.activity_karaoke_ReviewKaraokeError));
        }
    }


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
					((VideoPlayerActivity) karaokeFragment).onDownloadFinished(false, downloadId);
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
					((MyApplication)getApplication()).downloadFile(kvXlsFilePath, "CK_KHIEUVU");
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
						closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
						if(MyApplication.deviceType == 6){
							downloadCount = -5;
							closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
						if(MyApplication.deviceType == 6){
							downloadCount = -4;
							closeSearchInput();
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
						if(MyApplication.deviceType == 6){
							downloadCount = -5;
							closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
						closeSearchInput();
						String tmpPath2 = workingDir.concat("/YOUTUBE/listOffline.txt");
						String tmpPath3 = MyApplication.deviceType == 0 ? workingDir.concat("/YOUTUBE/YOUTUBELIST") : tmpPath2;
						File offlineFilePath = new File(tmpPath3);
						if(offlineFilePath.exists()){
							offlineFilePath.delete();
						}
						busy2 = false;
						if(MyApplication.deviceType == 0){
							((MyApplication)getApplication()).downloadFile(tmpPath3, "YOUTUBELIST");
						}else{
							((MyApplication)getApplication()).downloadOfflineList(tmpPath3);
						}
						downloadActive = true;
						return;
					}
					if(luckyDataChanged){
						if(MyApplication.deviceType == 6){
							downloadCount = -4;
							closeSearchInput();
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
						if(MyApplication.deviceType == 6){
							downloadCount = -5;
							closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
						return;
					}
					if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
					((VideoPlayerActivity) karaokeFragment).onDownloadFinished(true, downloadId);
				}
			}else
			if(downloadCount == -8){
				danceChanged = false;
				SettingsHelper.init(getApplicationContext());
				SettingsHelper.setDanceVersion(danceVersion);
				if(khieuVuPending){
					downloadCount = -9;
					closeSearchInput();
					String kvXlsFilePath = workingDir.concat("/YOUTUBE/sc_khieuvu.xls");
					File kvXlsFile = new File(kvXlsFilePath);
					if(kvXlsFile.exists()){
						kvXlsFile.delete();
					}
					busy2 = false;
					((MyApplication)getApplication()).downloadFile(kvXlsFilePath, "CK_KHIEUVU");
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
							hiddenManager.reload();
						}else if(currentDevice != null) {
							// Dance mode is switched on only when the current device's songId is
							// 1.
							switchDanceMode(currentDevice.songId == 1);
						}
						isHiddenListPending = false;
					}else if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
						if(MyApplication.deviceType == 6){
							downloadCount = -5;
							closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
					if(MyApplication.deviceType == 0){
						if(MyApplication.firmwareVersion >= MyApplication.minKeyVersion){
							// The key goes into memory first. Under flagReset the step returns
							// before the key is persisted and before any later item starts.
							MyApplication.youtubeListKey = keyData;

							if(flagReset){
								flagReset = false;
								syncOfflineDownloadList();
								if(currentFragmentCallback != null) currentFragmentCallback.refreshList();
								if(onlineManager != null){
									onlineManager.reload();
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
							MyApplication.listOfflineVersion = listOfflineVersion;

							if(flagReset){
								flagReset = false;
								syncOfflineDownloadList();
								if(currentFragmentCallback != null) currentFragmentCallback.refreshList();
								if(onlineManager != null){
									onlineManager.reload();
								}
								return;
							}
							SettingsHelper.setYoutubeListVersion(listOfflineVersion);
						}
					}else{
						SettingsHelper.setOfflineListVersion(listOfflineVersion);
					}
					if(luckyDataChanged){
						if(MyApplication.deviceType == 6){
							downloadCount = -4;
							closeSearchInput();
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
						if(MyApplication.deviceType == 6){
							downloadCount = -5;
							closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
					if(MyApplication.deviceType == 0){
						SettingsHelper.setYoutubeSongListVersion(dataListVersion);
					}else{
						SettingsHelper.setSongListVersion(dataListVersion);
					}
					if(listOfflineChanged){
						downloadCount = -3;
						closeSearchInput();
						// appMode 0 downloads YOUTUBELIST by name. The other modes download
						// listOffline.txt. Any old copy is deleted before the new download starts.
						String tmpPath3 = workingDir.concat("/YOUTUBE/listOffline.txt");
						if(MyApplication.deviceType == 0){
							tmpPath3 = workingDir.concat("/YOUTUBE/YOUTUBELIST");
						}
						File offlineFilePath = new File(tmpPath3);
						if(offlineFilePath.exists()){
							offlineFilePath.delete();
						}
						busy2 = false;
						if(MyApplication.deviceType == 0){
							((MyApplication)getApplication()).downloadFile(tmpPath3, "YOUTUBELIST");
						}else{
							((MyApplication)getApplication()).downloadOfflineList(tmpPath3);
						}
						downloadActive = true;
					}else if(luckyDataChanged){
						// The wheel data and wheel image are fetched only in appMode 6. In any
						// other mode these branches start nothing.
						if(MyApplication.deviceType == 6){
							downloadCount = -4;
							closeSearchInput();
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
						if(MyApplication.deviceType == 6){
							downloadCount = -5;
							closeSearchInput();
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
						closeSearchInput();
						String hiddenListPath = workingDir.concat("/YOUTUBE/HIDDENLIST.tmp");
						busy2 = false;
						((MyApplication)getApplication()).downloadHiddenList(hiddenListPath);
						downloadActive = true;
					}else if(sambaChanged){
						downloadCount = -7;
						closeSearchInput();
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
							updatePicView.setServerName(((MyApplication)getApplication()).getDeviceInfo().name);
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


    @Override
    public final void onSingerSelected(boolean isGameScreen, String device, int[] status) {
        closeSearchInput();
        if (!device.trim().equals("-")) {
            String[] deviceIds = device.split(",");
            if (deviceIds.length > 1) {
                leftPanel.setVisibility(View.VISIBLE);
                singerLinkView.showLinks(device, status);
                singerLinkView.setOnStopShowListener(new SelectionListener(this, isGameScreen));
            } else {
                showArtistFollow(isGameScreen, status[0] + "");
            }
        }
    }



    @Override
    public final void onStatusInfo(boolean valid, PlayerState ds) {
        if (isResumed && valid) {

            if (!busy2) {
                busy2 = true;

            }

            // checkUpdate runs only on the transition into connect state 2, because the state is
            // set to 2 right after.
            if (MyApplication.connectState < 2)
                checkUpdate();
            MyApplication.connectState = 2;

            // first status after connecting
            if (currentDevice == null) {
                // Dance screen availability needs model 6, firmware of at least khieuVuMinVersion
                // and the dance feature. The weight sum is one higher while khieuVuView is shown,
                // so the row makes room for it.
                if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.isType16) {
                    MyApplication.danceScreenType = ds.sortOrder;
                    if (khieuVuView != null) {
                        mainLayout.setWeightSum(8f);
                        khieuVuView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (khieuVuView != null) {
                        mainLayout.setWeightSum(7f);
                        khieuVuView.setVisibility(View.GONE);
                    }
                }
                // SettingsHelper must be initialised with a context before the calls below use it.
                vn.com.telremex.settings.SettingsHelper.init(getApplicationContext());
                if (MyApplication.deviceType == 0) {
                    vn.com.telremex.settings.SettingsHelper.setDeviceModel(0);
                }
                if (MyApplication.deviceType == 6) {
                    vn.com.telremex.settings.SettingsHelper.setDeviceModel(6);
                    vn.com.telremex.settings.SettingsHelper.setBtFlag(flagBt);
                }

                if (MyApplication.deviceType == 6 && (MyApplication.hasOfflineFeature || MyApplication.isType16)) {
                    // The path has the form <external storage>/Android/data/<package
                    // name>/YOUTUBE/listOffline.txt.
                    String f2 = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName())).concat("/YOUTUBE/listOffline.txt");
                    File listOffFile = new File(f2);
                    if (listOffFile.exists()) {
                        // A failed read or parse is only printed; connecting continues without the
                        // offline list being refreshed.
                        try {
                            //Read text from file
                            File file = new File(f2);
                            FileInputStream fileInputStream = new FileInputStream(file);
                            String inputStr = readText(fileInputStream);
                            fileInputStream.close();
                            MyApplication.parseOfflineList(inputStr);

                            String countText = "listDownloadOffline = " + MyApplication.offlineDownloadIds.size();

                            for (int subsIndex = 0; subsIndex < MyApplication.offlineDownloadIds.size(); subsIndex++) {
                                String itemText = "i = " + subsIndex + " -- " + MyApplication.offlineDownloadIds.get(subsIndex) + "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion) {
                    MyApplication.hiddenSongs = MyApplication.loadHiddenSongs();
                    if (hiddenManager != null) {
                        hiddenManager.reload();
                    } else if (currentDevice != null) {
                        switchDanceMode(currentDevice.songId == 1);
                    }
                }

                if (contentLayout.getVisibility() != View.GONE)
                    contentLayout.setVisibility(View.GONE);

                runAdUiTask();
                MyApplication.pendingData = null;
                refreshTimer();
                // A pending save writes either the four local words (flagZ set) or the four header
                // words, the latter only when isValidSet accepts them. hasPendingSave is cleared
                // in both cases, so a rejected header set is dropped rather than retried on the
                // next connect.
                if (hasPendingSave) {
                    if (flagZ) {
                        vn.com.telremex.settings.SettingsHelper.saveWord(localWord1, 1);
                        vn.com.telremex.settings.SettingsHelper.saveWord(localWord2, 2);
                        vn.com.telremex.settings.SettingsHelper.saveWord(lastError, 3);
                        vn.com.telremex.settings.SettingsHelper.saveWord(localWord4, 4);
                        flagZ = false;
                    } else {
                        if (checkValidWords(headerWord1, headerWord2, headerWord3, headerWord4)) {
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord1, 1);
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord2, 2);
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord3, 3);
                            vn.com.telremex.settings.SettingsHelper.saveWord(headerWord4, 4);
                        }
                    }
                    hasPendingSave = false;
                }
                String string = "after save: " + vn.com.telremex.settings.SettingsHelper.getWord(1) + "-" + vn.com.telremex.settings.SettingsHelper.getWord(2) + "-" + vn.com.telremex.settings.SettingsHelper.getWord(3) + "-" + vn.com.telremex.settings.SettingsHelper.getWord(4);

                // Without a new song list, the downloading flag is cleared. With one, busy2 is
                // released, and the application starts the download and reports back through
                // FlagCallback.
                if (!ds.bit15) {
                    MyApplication.downloadingList = false;
                } else {
                    busy2 = false;
                    // start download list song
                    ((MyApplication) getApplication()).requestDeviceUser();

                    ((MyApplication) getApplication()).setValueListener(new FlagCallback(this));
                }


                updateViewsForMode(ds.index);
                danceView.setEnableView(true);
                khieuVuView.setEnableView(true);
                pauseView.setConnect(true);
                nextView.setConnect(true);
                // Repeat is usable only when a song is loaded; song number 0 means none.
                if (ds.count != 0) {
                    repeatView.setConnect(true);
                } else {
                    repeatView.setConnect(false);
                }
                scoreView.setEnableView(0);
                changePerfectView.invalidate();
                defaultControlView.setConnect(true);

                melodyView.setMelody(ds.tempo);
                tempoView.setTempo(ds.tone);
                keyView.setKey(ds.treble);
                volumeView.setVolumn(ds.bass);
                volumeView.setMute(ds.repeat);
                // sliderMuteView takes audioOn directly while volumeView takes its negation; every
                // later update keeps this pairing.
                sliderMuteView.setMute(!ds.repeat);
                singerView.setSingerView(ds.shuffle ? 1 : 0);
                toneView.setToneView(ds.pitch);
                scoreView.setScoreView(ds.volume);
                myGroupView.setPlayPause(ds.isTypeOne());
                // pauseView takes the negated pause state; the update path below relies on the
                // same inversion.
                pauseView.setPaused(!ds.isTypeTwo());
                myGroupView.setSumSong(ds.queueCount);
                if (karaokeFragment != null) {
                    karaokeFragment.setVolume(ds.queueCount);
                }

                // danceScreenType 0 and 1 select the two header images; other values leave the
                // background unchanged.
                if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.isType16) {
                    MyApplication.danceScreenType = ds.sortOrder;
                    ImageView MyGroupView = (ImageView) findViewById(R.id.topMyGroupView);
                    if (MyApplication.danceScreenType == 0) {
                        MyGroupView.setBackgroundResource(R.drawable.touch_dance_1271x206);
                    } else if (MyApplication.danceScreenType == 1) {
                        MyGroupView.setBackgroundResource(R.drawable.khieuvu_1271x206);
                    }
                }

                // deletedSongs starts empty for each new connection; the filter sync below falls
                // back to the fragment's own list while it is empty.
                if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion) {
                    MyApplication.onlineFilter = ds.bit14;
                    MyApplication.deletedSongs = new ArrayList<>();
                }

                // Model 6 storage songs are copied into the shared songList with code equal to id
                // and marker "-". Each item is checked only against songList as it was before this
                // batch, because the batch is added after the loop. Repeats within one status are
                // not filtered against each other.
                if (MyApplication.deviceType == 6) {

                    ArrayList<SongItem> songItemArrayList = new ArrayList<SongItem>();
                    ArrayList<StorageItem> storageItemArrayList = ds.playlist;
                    for (int pos = 0; pos < storageItemArrayList.size(); pos++) {
                        SongItem songItem = new SongItem();
                        songItem.url = storageItemArrayList.get(pos).id;
                        songItem.code = storageItemArrayList.get(pos).id;
                        songItem.info = storageItemArrayList.get(pos).info;
                        songItem.title = storageItemArrayList.get(pos).name;
                        songItem.normalize();
                        songItem.marker = "-";
                        if (!songList.contains(songItem)) {
                            songItemArrayList.add(songItem);
                        }
                    }
                    songList.addAll(songItemArrayList);
                }

                // For models 2, 4, 5, 7, 10, 11 and 12, the catalogue name for the number with
                // type "0" overrides ds.label. A name that is null, empty or a single space is
                // then looked up with the reported type. On model 6 it is next looked up in the
                // extra songs and in songList; otherwise it becomes "". For song 1234 the first
                // lookup is findSongs("1234", "0", appContext).
                var songName = ds.label;
                if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {
                    ArrayList<SongItem> list = SongSearch.loadByNames(ds.count + "", "0", appContext);
                    if (!list.isEmpty()) {
                        songName = list.get(0).title;
                    }
                }
                if (songName == null || songName.equals(" ") || songName.equals("")) {

                    ArrayList<SongItem> songs = SongSearch.loadByNames(ds.count + "", ds.position + "", appContext);
                    if (!songs.isEmpty()) {
                        songName = songs.get(0).title;
                    } else {
                        if (MyApplication.deviceType == 6){
                            ArrayList<SongItem> list = SongSearch.loadBySpan(ds.count + "", "0", appContext);

                            if (!list.isEmpty()) {
                                songName = list.get(0).title;
                            }else {
                                SongItem songItem = findSongById(ds.count);
                                if (songItem != null) {
                                    songName =  songItem.title;
                                } else {
                                    songName = "";
                                }
                            }
                        }else {
                            songName = "";
                        }

                    }
                }

                myGroupView.setCurrectSong(songName);
                // An empty name means no song, so the per-song controls are set to state 4.
                if (songName == null || songName.equals("")) {
                    melodyView.setEnableView(4);
                    tempoView.setEnableView(4);
                    keyView.setEnableView(4);
                    singerView.setEnableView(4);
                    toneView.setEnableView(4);
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    nextView.invalidate();
                    repeatView.invalidate();
                    pauseView.invalidate();
                }

                loadingLayout.setVisibility(View.VISIBLE);
                DeviceInfo info = ((MyApplication) getApplication()).getDeviceInfo();

                // Marks the application's device info as connected before myGroupView shows it.
                if (info != null) {
                    info.state = 1;
                    myGroupView.updateDevice(0, info.count, info);
                }
                if (connectionManager != null) {
                    connectionManager.onReady();
                }
                // songId 1 selects dance mode and the dance link layout; any other value selects
                // the normal ones.
                if (ds.songId == 1) {
                    switchDanceMode(true);
                } else {
                    switchDanceMode(false);
                }
                if (ds.songId == 1) {
                    danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DANCE);
                } else {
                    danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
                }


                if (MyApplication.playPauseState != myGroupView.getPlayPause()) {
                    MyApplication.playPauseState = myGroupView.getPlayPause();
                    volumeView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    melodyView.invalidate();
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    singerView.invalidate();
                    scoreView.invalidate();
                    repeatView.invalidate();
                    nextView.invalidate();
                    pauseView.invalidate();
                }
                if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {
                    ((MyApplication) getApplication()).requestDeviceInfo();// request version to update data list
                    ((MyApplication) getApplication()).setListener(new VersionInfoCallback(this));
                }
                // While busy, the karaoke message for this status is shown 500 ms later.
                if (busy) {
                    if (karaokeFragment != null) {
                        int vol = ((MyApplication) getApplication()).getDeviceInfo().count;
                        karaokeFragment.setVolume(vol);
                        new android.os.Handler().postDelayed(new ShowKaraMessageTask(this), 500);
                    }
                }
                flowerView.invalidate();

                if (MyApplication.deviceType == 6) {
                    var newShowFlower = false;
                    MyApplication.flowerApiAvailable = false;
                    var showFlowerFlag = ds.rank;
                    // flowerState 1 hides flowers and 2 shows them. Any other value leaves
                    // flowerApiAvailable false and showFlower unchanged. The setting is persisted
                    // and the popup shown only when the value actually changes.
                    if (showFlowerFlag > 0 && showFlowerFlag <= 2) {
                        MyApplication.flowerApiAvailable = true;
                        if (showFlowerFlag == 1) {
                            newShowFlower = false;
                        } else if (showFlowerFlag == 2) {
                            newShowFlower = true;
                        }
                        if (newShowFlower != MyApplication.showFlower) {
                            MyApplication.showFlower = newShowFlower;
                            vn.com.telremex.settings.SettingsHelper.setShowFlower(MyApplication.showFlower);
                            showPopup();
                        }
                    }
                }
            } else {
                // This branch runs only after a previous status exists, so currentDevice is
                // non-null throughout. Hidden-list sync is skipped while a download is pending or
                // hiddenBusy is set.
                if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion && !isHiddenListPending && !hiddenBusy) {
                    vn.com.telremex.settings.SettingsHelper.init(getApplicationContext());
                    int a = vn.com.telremex.settings.SettingsHelper.getHiddenListVersion();
                    int b2 = ds.hiddenListVersion;
                    if (a != b2) {
                        // Version 0 from the device means the list was removed. The local
                        // HIDDENLIST file is deleted and the stored version reset to 0 before
                        // reloading.
                        if (b2 == 0) {
                            String f2 = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName())).concat("/YOUTUBE/HIDDENLIST");
                            File f3 = new File(f2);
                            if (f3.exists()) f3.delete();
                            vn.com.telremex.settings.SettingsHelper.setHiddenListVersion(0);
                            MyApplication.hiddenSongs = MyApplication.loadHiddenSongs();
                            if (hiddenManager != null) {
                                hiddenManager.reload();
                            } else if (currentDevice != null) {
                                switchDanceMode(currentDevice.songId == 1);
                            }


                        } else {

                            // A nonzero version that differs from the stored one starts a download
                            // into HIDDENLIST.tmp. The stored version is not changed here; the
                            // target version is kept in hiddenListVersion. isHiddenListPending
                            // blocks another start on later statuses.
                            downloadCount = -6;
                            closeSearchInput();
                            String f2 = Environment.getExternalStorageDirectory().toString()
                                    .concat(String.format("/%s/%s", "Android/data", getPackageName()))
                                    .concat("/YOUTUBE/HIDDENLIST.tmp");

                            hiddenListVersion = b2;
                            busy2 = false;
                            MyApplication.hiddenSongs = MyApplication.loadHiddenSongs();

                            ((MyApplication) getApplication()).downloadHiddenList(f2);
                            downloadActive = true;
                            isHiddenListPending = true;
                        }
                    }
                }
                if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion) {
                    if (MyApplication.youtubeState != ds.extraTwo) {
                        MyApplication.youtubeState = ds.extraTwo;

                        if (onlineManager != null) {
                            onlineManager.titleView.invalidate();
                        }
                    }
                }
                // Firmware from onlineMinVersion up to, but not including, keyListMinVersion
                // detects a new YouTube list by version number. The next block covers
                // keyListMinVersion and above by key, so at most one of the two applies. flagReset
                // stops both from starting another download once one has begun.
                if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion && !flagReset && MyApplication.firmwareVersion < MyApplication.keyListMinVersion) {
                    int ah = ds.extraOne;
                    if (ah != MyApplication.youtubeListVersion) {
                        listOfflineVersion = ah;
                        flagReset = true;
                        String f = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName()));
                        downloadCount = -3;
                        closeSearchInput();
                        String f2 = f.concat("/YOUTUBE/YOUTUBELIST");
                        File f3 = new File(f2);
                        if (f3.exists()) f3.delete();
                        busy2 = false;
                        ((MyApplication) getApplication()).downloadFile(f2, "YOUTUBELIST");
                        downloadActive = true;

                    }
                }


                // Arrays.equals treats two null arrays as equal and null against non-null as
                // different, so a key appearing or disappearing also triggers a download. The old
                // file is deleted before downloadFile writes to the same path.
                if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.keyListMinVersion && !flagReset) {
                    byte[] newKeyData = ds.key;
                    if (!Arrays.equals(newKeyData, MyApplication.youtubeListKey)) {
                        keyData = newKeyData;
                        flagReset = true;
                        String f = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", getPackageName()));
                        downloadCount = -3;
                        closeSearchInput();

                        String f2 = f.concat("/YOUTUBE/YOUTUBELIST");
                        File f3 = new File(f2);
                        if (f3.exists()) f3.delete();
                        busy2 = false;
                        ((MyApplication) getApplication()).downloadFile(f2, "YOUTUBELIST");
                        downloadActive = true;

                    }

                }


                // Syncs the online filter when the checkbox disagrees with the device. With
                // filterView in state 1 the manager returns to tab 0. If the filter was turned on
                // and the DEL fragment exists, its song list is refilled from the cached
                // deletedSongs, or from the fragment when that cache is empty.
                if (MyApplication.deviceType == 0 && onlineManager != null && onlineManager.filterCheck.getCheckState() != ds.bit14) {
                    MyApplication.onlineFilter = ds.bit14;
                    OnlineSongDialog manager = onlineManager;
                    boolean filterOn = ds.bit14;
                    manager.titleView.invalidate();
                    manager.menuView.invalidate();
                    if (manager.filterView.getStateFilter() == 1) {
                        manager.selectTab(0);
                        if (filterOn) {
                            vn.com.telremex.sk90xxOnline.DeletedSongFragment delObject = (vn.com.telremex.sk90xxOnline.DeletedSongFragment) manager.fragmentManager.findFragmentByTag("DEL");
                            if (delObject != null) {
                                if (manager.songs != null) {
                                    manager.songs.clear();
                                    if (MyApplication.deletedSongs.size() > 0) {
                                        manager.songs.addAll(MyApplication.deletedSongs);
                                    } else {
                                        manager.songs.addAll(delObject.getSongs());
                                    }
                                }
                                manager.refresh(manager.songs);
                            }
                        }
                    }
                    manager.filterView.invalidate();
                    manager.filterCheck.setCheckState(filterOn);
                    // filterActive is the inverse of the device filter, but always false while
                    // filtering is not enabled in the manager.
                    manager.filterActive = !filterOn;
                    if (!manager.filterEnabled) {
                        manager.filterActive = false;
                    }
                }
                if (MyApplication.deviceType == 6) {
                    boolean newShowFlag = false;
                    var showFlowerFlag = ds.rank;
                    // Unlike on the first status, flowerApiAvailable is not cleared here for
                    // values outside 1 and 2, so once set during a connection it stays set.
                    if (showFlowerFlag > 0 && showFlowerFlag <= 2) {
                        MyApplication.flowerApiAvailable = true;
                        if (showFlowerFlag == 1) {
                            newShowFlag = false;
                        } else if (showFlowerFlag == 2) {
                            newShowFlag = true;
                        }
                        if (newShowFlag != MyApplication.showFlower) {
                            MyApplication.showFlower = newShowFlag;
                            vn.com.telremex.settings.SettingsHelper.init(appContext);
                            vn.com.telremex.settings.SettingsHelper.setShowFlower(MyApplication.showFlower);
                            showPopup();
                        }
                    }


                }
                // Acts only on a change of luckRolling. Starting spins the view and clears the
                // last result; stopping sets the result first, then shows it in the flower dialog.
                if (MyApplication.deviceType == 6 && luckRollView != null) {
                    if (currentDevice.bit13 != ds.bit13) {
                        if (ds.bit13) {
                            luckRollView.startRolling();
                            if (flowerManager != null) {
                                flowerManager.luckyResult.setText("");
                            }
                        } else {

                            luckRollView.setCurrentLuck(ds.progress);
                            if (flowerManager != null) {
                                flowerManager.removeView2();
                            }
                        }
                    }
                }
                // Storage songs are merged again only when storageVersion changes, using the same
                // rules as on the first status.
                if (MyApplication.deviceType == 6) {
                    if (currentDevice.storageVersion != ds.storageVersion) {
                        ArrayList<SongItem> songItemArrayList = new ArrayList<SongItem>();
                        ArrayList<StorageItem> storageItemArrayList = ds.playlist;
                        for (int pos = 0; pos < storageItemArrayList.size(); pos++) {
                            SongItem songItem = new SongItem();
                            songItem.url = storageItemArrayList.get(pos).id;
                            songItem.code = storageItemArrayList.get(pos).id;
                            songItem.info = storageItemArrayList.get(pos).info;
                            songItem.title = storageItemArrayList.get(pos).name;
                            songItem.normalize();
                            songItem.marker = "-";
                            if (!songList.contains(songItem)) {
                                songItemArrayList.add(songItem);
                            }
                        }
                        songList.addAll(songItemArrayList);
                    }
                }

                if (MyApplication.extraState != ds.extraFlag) {
                    MyApplication.extraState = ds.extraFlag;
                }
                // Version changes apply only once at least 2000 ms have passed since
                // lastSongCheckTime; 1500 ms after it, nothing happens. The stored versions stay
                // untouched while gated, so a change is applied on the first status after the gate
                // opens rather than lost.
                if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.onlineMinVersion && onlineManager != null) {
                    long magic = System.currentTimeMillis() - lastSongCheckTime;
                    if (magic >= 2000) {
                        if (MyApplication.favoriteVersion != ds.favoriteVersion) {
                            MyApplication.favoriteVersion = ds.favoriteVersion;

                            if (onlineManager != null) {
                                onlineManager.reload();
                            }
                        }
                        if (MyApplication.playlistVersion != ds.playlistVersion) {
                            MyApplication.playlistVersion = ds.playlistVersion;
                            if (onlineManager != null) {

                                onlineManager.reload();
                            }
                        }
                        if (MyApplication.deletedVersion != ds.deletedVersion) {
                            MyApplication.deletedVersion = ds.deletedVersion;
                            if (onlineManager != null) {
                                vn.com.telremex.sk90xxOnline.DeletedSongFragment delObject = (vn.com.telremex.sk90xxOnline.DeletedSongFragment) onlineManager.fragmentManager.findFragmentByTag("DEL");
                                if (delObject != null) {
                                    delObject.refresh();
                                }
                            }
                        }

                    }
                }

                // A change of display setting is persisted, the add list is cleared and any block
                // command dialog is hidden.
                if (MyApplication.deviceType == 6) {
                    vn.com.telremex.settings.SettingsHelper.init(getApplicationContext());
                    var a = vn.com.telremex.settings.SettingsHelper.getDisplaySetting();
                    var b = ds.rotation;
                    if (a != b) {
                        vn.com.telremex.settings.SettingsHelper.setDisplaySetting(b);
                        clearAddList();
                        if (blockCommandDialog != null)
                            blockCommandDialog.hide();
                    }

                    if (MyApplication.favoriteVersion != ds.favoriteVersion) {
                        MyApplication.favoriteVersion = ds.favoriteVersion;

                        // Refreshes for favourite and playlist changes skip the YOUTUBE and
                        // SOUNDCLOUD tabs; the refresh for deleted songs skips only YOUTUBE.
                        if (currentFragmentCallback != null && (currentTab != "YOUTUBE" && currentTab != "SOUNDCLOUD")) {
                            currentFragmentCallback.refreshList();

                        }
                        refreshLyricView();
                        refreshTypeView("FAVOURITE");
                    }
                    if (MyApplication.playlistVersion != ds.playlistVersion) {
                        MyApplication.playlistVersion = ds.playlistVersion;

                        if (currentFragmentCallback != null && (currentTab != "YOUTUBE" && currentTab != "SOUNDCLOUD")) {
                            currentFragmentCallback.refreshList();

                        }
                        refreshLyricView();
                    }
                    if (MyApplication.deletedVersion != ds.deletedVersion) {
                        MyApplication.deletedVersion = ds.deletedVersion;

                        if (currentFragmentCallback != null && currentTab != "YOUTUBE") {
                            currentFragmentCallback.refreshList();

                        }
                        refreshLyricView();
                    }
                }
                if (autoStart) setupSystemUiListener();

                if (ds.offsetY != MyApplication.linkState) {
                    MyApplication.linkState = ds.offsetY;
                    refreshDanceLink();
                }
                // remoteLocked is flipped only when it differs from the lock check, so after this
                // step it equals that result. Extended-info devices use checkExtendedLock, others
                // use checkLock.
                if (currentDevice.bit12) {
                    if (MyApplication.remoteLocked != ((MyApplication) getApplication()).checkExtendedLock()) {
                        MyApplication.remoteLocked = !MyApplication.remoteLocked;
                        if (currentFragmentCallback != null) {
                            currentFragmentCallback.refreshLock();
                        }
                    }
                } else {
                    if (MyApplication.remoteLocked != ((MyApplication) getApplication()).checkLock()) {
                        MyApplication.remoteLocked = !MyApplication.remoteLocked;
                        if (currentFragmentCallback != null) {
                            currentFragmentCallback.refreshLock();
                        }
                    }
                }
                if (currentDevice.bit12) {
                    // A change of lock state redraws every control, leaves the YOUTUBE tab for the
                    // SONG tab, closes open slider dialogs and redraws the SONGTYPE tab if it is
                    // showing.
                    if (ds.bit11 != MyApplication.lockEnabledCache) {
                        MyApplication.lockEnabled = ds.bit11;

                        MyApplication.lockEnabledCache = ds.bit11;
                        volumeView.invalidate();
                        keyView.invalidate();
                        tempoView.invalidate();
                        toneView.invalidate();
                        melodyView.invalidate();
                        changePerfectView.invalidate();
                        defaultControlView.invalidate();
                        singerView.invalidate();
                        scoreView.invalidate();
                        repeatView.invalidate();
                        nextView.invalidate();
                        videoView.invalidate();
                        khieuVuView.invalidate();
                        danceView.invalidate();
                        pauseView.invalidate();
                        if (youTubeTypeView != null)
                            youTubeTypeView.invalidate();
                        if (currentTab == "YOUTUBE") {
                            refreshSongTypeViews();
                            showTab("SONG", songTypeView);
                        }
                        if (settingsManager != null) {

                            settingsManager.refresh();
                        }
                        if (commandPanel != null)
                            commandPanel.refresh();
                        if (sliderView != null && dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        if (sliderView != null && alternateDialog != null && alternateDialog.isShowing())
                            alternateDialog.dismiss();
                        if (karaokeFragment != null)
                            karaokeFragment.onPrevious();
                        if (currentTab == "SONGTYPE") {
                            refreshSongTypeViews();
                            showTab("SONGTYPE", sTypeTypeView);

                        }
                    }

                } else if (~ds.gain != MyApplication.lockFlagsCache) {
                    MyApplication.controlMask = ~ds.gain;
                    MyApplication.lockFlagsCache = ~ds.gain;
                    volumeView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    melodyView.invalidate();
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    singerView.invalidate();
                    scoreView.invalidate();
                    repeatView.invalidate();
                    nextView.invalidate();
                    danceView.invalidate();
                    khieuVuView.invalidate();
                    videoView.invalidate();
                    pauseView.invalidate();
                    if (commandPanel != null)
                        commandPanel.refresh();
                    if (sliderView != null && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (sliderView != null && alternateDialog != null && alternateDialog.isShowing())
                        alternateDialog.dismiss();

                }

                if (ds.offsetY != MyApplication.linkState) {
                    MyApplication.linkState = ds.offsetY;
                    refreshDanceLink();
                }
                // currentDevice.index is updated here, before the snapshot is replaced. With
                // no song (number 0), the controls are disabled with state 4 and pause, next and
                // repeat are disconnected; a song starting or ending in the same mode does the same.
                if (ds.index != currentDevice.index || (ds.count == 0) != (currentDevice.count == 0)) {
                    currentDevice.index = ds.index;
                    if (ds.count != 0) {
                        updateViewsForMode(currentDevice.index);
                        volumeView.setEnableView(0);
                        pauseView.setConnect(true);
                        nextView.setConnect(true);
                        repeatView.setConnect(true);
                    } else {
                        myGroupView.setPlayPause(false);
                        melodyView.setEnableView(4);
                        tempoView.setEnableView(4);
                        keyView.setEnableView(4);
                        singerView.setEnableView(4);
                        toneView.setEnableView(4);
                        scoreView.setEnableView(4);
                        pauseView.setConnect(false);
                        nextView.setConnect(false);
                        repeatView.setConnect(false);
                    }
                }
                if (ds.tempo != melodyView.getMelody()) {
                    melodyView.setMelody(ds.tempo);
                }
                // While busy, the song refresh task also runs 1000 ms after a tempo change.
                if (ds.tone != tempoView.getTempo()) {
                    tempoView.setTempo(ds.tone);
                    if (busy)
                        new android.os.Handler().postDelayed(new SongRefreshTimerTask(this, ((MyApplication) getApplication()).getDeviceInfo()), 1000);
                    resetPlaybackViews();

                }
                // Together with the next check, videoView is redrawn whenever getBlockStatus()
                // matches whether tempo is zero: tempo 0 with status true, or a nonzero tempo with
                // status false.
                if (ds.tone == 0 && videoView.getBlockStatus()) {
                    videoView.invalidate();
                }

                if (ds.tone != 0 && !videoView.getBlockStatus()) {
                    videoView.invalidate();
                }
                if (ds.treble != keyView.getKey())
                    keyView.setKey(ds.treble);
                if (ds.bass != volumeView.getVolumn()) {
                    volumeView.setVolumn(ds.bass);
                    volumeView.setMute(ds.repeat);
                    sliderMuteView.setMute(!ds.repeat);
                }
                if (!ds.repeat == volumeView.isSoundOn()) {
                    volumeView.setVolumn(ds.bass);
                    volumeView.setMute(ds.repeat);
                    sliderMuteView.setMute(!ds.repeat);
                }

                if (sliderMuteView.getMute() != !ds.repeat)
                    sliderMuteView.setMute(!ds.repeat);
                // The device's singer value is applied only while singerView is in state 0;
                // otherwise the local value is kept.
                if (ds.shuffle != singerView.isVocalSinger() && singerView.getStateView() == 0) {
                    singerView.setSingerView(ds.shuffle ? 1 : 0);
                    if (karaokeFragment != null)
                        karaokeFragment.setShuffle(ds.shuffle);
                }
                if (ds.pitch != toneView.getToneView())
                    toneView.setToneView(ds.pitch);
                if (ds.volume != scoreView.getScoreView())
                    scoreView.setScoreView(ds.volume);
                // pauseView stores the negation of ds.isTypeTwo(), so equal values here mean the
                // view is out of date.
                if (ds.isTypeTwo() == pauseView.getPauseView())
                    pauseView.setPaused(!ds.isTypeTwo());
                // A play/pause change refreshes the controls and the current list and closes any
                // slider dialog, whose value may no longer apply.
                if (ds.isTypeOne() != myGroupView.getPlayPause()) {
                    if (karaokeFragment != null)
                        karaokeFragment.setLoading(ds.isTypeOne());
                    myGroupView.setPlayPause(ds.isTypeOne());
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    melodyView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    scoreView.invalidate();
                    singerTypeView.invalidate();
                    if (currentFragmentCallback != null) {
                        currentFragmentCallback.refreshList();
                    }
                    if (sliderView != null && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    if (sliderView != null && alternateDialog != null && alternateDialog.isShowing())
                        alternateDialog.dismiss();
                }
                if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.isType16) {

                    if (ds.sortOrder != currentDevice.sortOrder) {

                        ImageView MyGroupView = (ImageView) findViewById(R.id.topMyGroupView);
                        if (ds.sortOrder == 0) {
                            MyGroupView.setBackgroundResource(R.drawable.touch_dance_1271x206);
                        } else if (ds.sortOrder == 1) {
                            MyGroupView.setBackgroundResource(R.drawable.khieuvu_1271x206);
                        }
                    }
                }

                if (danceLinkView.getLayout() == TouchDanceLinkView.LAYOUT_DANCE && currentFragmentCallback != null) {
                    currentFragmentCallback.onItemLoaded(ds);
                }

                if (fragmentManager.findFragmentByTag("ONE_HELLO") != null && connectFragment != null) {
                    connectFragment.onItemReady(ds);
                }
                // updatePlaylist reports whether the playlist changed; the list view is rebuilt
                // only then, and only while a fragment callback is registered.
                ArrayList<Range> list = ds.entries;
                if (list != null) {
                    boolean insertPlaylist = ((MyApplication) getApplication()).updatePlaylist(list);
                    ArrayList<SongItem> songItemArrayList = new ArrayList<SongItem>();
                    for (int pos = 0; pos < list.size(); pos++) {
                        Range range = list.get(pos);
                        songItemArrayList.add(new SongItem(range.end, range.start));
                    }
                    // Only a change of requestFlag to 1 on model 6 is handled. While playState is
                    // 7, the old flag is copied into ds. Since ds becomes currentDevice at the
                    // end, the change is seen again on a later status and reported once playState
                    // has left 7.
                    if (MyApplication.deviceType == 6 && (ds.mask != currentDevice.mask) && ds.mask == 1) {
                        if (ds.index == 7) {
                            ds.mask = currentDevice.mask;
                        } else {
                            mediaTypeId = ds.count;
                            if (karaokeFragment != null) {
                                karaokeFragment.showProgress(ds.count, ds.index, ds.queueCount, ds.position);
                            }
                        }
                    }

                    if (insertPlaylist) {

                        if (currentFragmentCallback != null) {
                            String v = insertPlaylist + "";
                            deviceList = list;
                            ((MyApplication) getApplication()).setPlaylist(songItemArrayList);
                            // The previous timer is cancelled first so only one
                            // CurrentSongTimerTask is pending; it runs 100 ms later.
                            if (songListTimer != null) {
                                songListTimer.cancel();
                                songListTimer = null;
                            }
                            songListTimer = new Timer();
                            songListTimer.schedule(new CurrentSongTimerTask(this), 100);
                            myGroupView.setSumSong(list.size());
                            if (karaokeFragment != null)
                                karaokeFragment.setVolume(list.size());
                            searchView.updateTab(list.size(), currentTab);
                            if (currentFragmentCallback != null) {
                                currentFragmentCallback.refreshList();
                            }
                        }
                    }
                }

                // A change of song number or type updates progress, artwork and the song name,
                // resolved with the same rules as on the first status.
                if (ds.count != currentDevice.count || ds.position != currentDevice.position) {
                    // The song that ended was sung with scoring on: its score is asked for (ScoreTask).
                    if (currentDevice.count != 0 && currentDevice.volume != 0) {
                        ((MyApplication) getApplication()).setIntegerListCallback(new SongIdListCallback(this));
                        ((MyApplication) getApplication()).requestIntegerList();
                    }
                    if (karaokeFragment != null) {
                        String message = "CALL 2 CALL 2 " + ds.count + " -- " + ds.index;

                        mediaTypeId = ds.count;

                        if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
                            if (ds.bit10) {
                                karaokeFragment.showProgress(ds.count, ds.index, ds.queueCount, ds.position);
                            } else {
                                // mediaTypeId was just set to ds.count, so with playState 7
                                // an offline song is reported only when its number is 0.
                                if (ds.index != 7) {
                                    karaokeFragment.showProgress(ds.count, ds.index, ds.queueCount, ds.position);
                                } else {
                                    if (mediaTypeId == 0) {
                                        karaokeFragment.showProgress(ds.count, ds.index, ds.queueCount, ds.position);
                                    }
                                }
                            }
                        } else {
                            // Models other than 0 and 6 always report progress with type -1.
                            karaokeFragment.showProgress(ds.count, ds.index, ds.queueCount, -1);
                        }
                    }
                    flowerView.invalidate();
                    videoView.invalidate();
                    String songName = ds.label;
                    if (MyApplication.deviceType == 2 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 7 || MyApplication.deviceType == 12 || MyApplication.deviceType == 5) {
                        ArrayList<SongItem> list1 = SongSearch.loadByNames(ds.count + "", "0", appContext);
                        if (!list1.isEmpty()) {
                            songName = list1.get(0).title;
                        }
                    }
                    if (songName == null || songName.equals(" ") || songName.equals("")) {

                        ArrayList<SongItem> songs = SongSearch.loadByNames(ds.count + "", ds.position + "", appContext);
                        if (!songs.isEmpty()) {
                            songName = songs.get(0).title;
                        } else {
                            if (MyApplication.deviceType == 6){
                                ArrayList<SongItem> list1 = SongSearch.loadBySpan(ds.count + "", "0", appContext);

                                if (!list1.isEmpty()) {
                                    songName = list1.get(0).title;
                                }

                                else {
                                    SongItem songItem = findSongById(ds.count);

                                    if (songItem != null) {
                                        songName =  songItem.title;
                                    } else {
                                        songName = "";
                                    }
                                }
                            }else {
                                songName = "";
                            }

                        }
                    }

                    myGroupView.setCurrectSong(songName);
                    if (flowerManager != null) {
                        app.telremex.flower.FlowerDialog flower = flowerManager;
                    }
                    if (karaokeFragment != null)
                        karaokeFragment.showLyric(songName);
                }

                if (MyApplication.deviceType == 6 && (MyApplication.isType16 || MyApplication.hasOfflineFeature)) {

                    if (ds.index != currentDevice.index) {
                        String message = "CALL 3 CALL 3 -- " + ds.index;

                        currentDevice.index = ds.index;
                        if (ds.index != 7) {
                            if (karaokeFragment != null) {
                                karaokeFragment.showProgress(ds.count, ds.index, ds.queueCount, ds.position);
                            }
                        } else {
                            if (ds.count == 0) {
                                if (karaokeFragment != null) {
                                    karaokeFragment.showProgress(ds.count, ds.index, ds.width, ds.height);
                                }
                            }
                        }
                    }
                }

                // It fires when the device's dance state and the dance layout shown disagree,
                // and switchDanceMode brings them back in line.
                if ((ds.getSongId() == 1) != (danceLinkView.getLayout() == TouchDanceLinkView.LAYOUT_DANCE)) {
                    if (karaokeFragment != null)
                        karaokeFragment.setMuted(ds.getSongId() == 1);
                    if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.khieuVuMinVersion && MyApplication.isType16) {
                        MyApplication.danceScreenType = ds.sortOrder;

                    }
                    switchDanceMode(ds.getSongId() == 1);
                }
                if (MyApplication.playPauseState != myGroupView.getPlayPause()) {
                    MyApplication.playPauseState = myGroupView.getPlayPause();
                    volumeView.invalidate();
                    keyView.invalidate();
                    tempoView.invalidate();
                    toneView.invalidate();
                    melodyView.invalidate();
                    changePerfectView.invalidate();
                    defaultControlView.invalidate();
                    singerView.invalidate();
                    scoreView.invalidate();
                    repeatView.invalidate();
                    nextView.invalidate();
                    pauseView.invalidate();
                }


                // While the slider dialog is open, its value follows the device: sender type 0 is
                // melody, 1 tempo, 2 key and 3 volume. Other types are left alone.
                if (sliderView != null && dialog != null && dialog.isShowing()) {
                    int volumnSDialogCur = sliderView.getMainVolumn();
                    switch (sliderView.getSenderType()) {
                        case 0:
                            if (volumnSDialogCur != ds.tempo)
                                sliderView.setVolumn(ds.tempo);
                            break;
                        case 1:
                            if (volumnSDialogCur != ds.tone)
                                sliderView.setVolumn(ds.tone);
                            break;
                        case 2:
                            if (volumnSDialogCur != ds.treble)
                                sliderView.setVolumn(ds.treble);
                            break;
                        case 3:
                            if (volumnSDialogCur != ds.bass) {
                                sliderView.setVolumn(ds.bass);
                            }
                            break;

                        default:
                            break;
                    }

                }

                if (commandPanel != null) {
                    commandPanel.update(ds);
                }


                if (flowerManager != null) {
                    app.telremex.flower.FlowerDialog flower = flowerManager;
                }
                // Entering flower mode starts it in the flower dialog, and closes the menu and
                // add-data dialog with a warning. In either direction, dance mode then follows
                // (ds.getSongId() == 1).
                if (MyApplication.flowerMode != ds.bit9) {
                    MyApplication.flowerMode = ds.bit9;

                    if (MyApplication.flowerMode) {
                        if (flowerManager != null) {
                            flowerManager.dismiss();
                            showMessage(getResources().getString(R.string.msg_tanghoa_3a) + "." + getResources().getString(R.string.msg_tanghoa_3b));
                        }
                        if (addDataManager != null) {
                            drawerLayout.closeMenu();
                            addDataManager.close();
                            showMessage(getResources().getString(R.string.toc_mod_warn));
                        }
                    }
                    flowerView.invalidate();
                    videoView.invalidate();
                    myGroupView.invalidate();
                    switchDanceMode((ds.getSongId() == 1));

                }


                // Any failure, including currentFragment2 not being a VideoPlayerActivity, is
                // printed and the status snapshot is still replaced below.
                try {
                    if (busy)
                        ((VideoPlayerActivity) currentFragment2).updateStatus(ds);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Assigned last on purpose. Every check in the update branch compares ds with the
            // previous snapshot in currentDevice, and the first-status branch is chosen by
            // currentDevice being null. Moving this earlier would make each comparison see equal
            // values and suppress all change handling.
            currentDevice = ds;
        }

    }


	public final String getCurrentSongName() {
		return this.myGroupView.getCurrectSongName();
	}


	public final String getNextSongName() {
		return myGroupView.getNextSongName();
	}


	public final int getCurrentNextIndex() {
		return this.myGroupView.getCurrentNextIdx5();
	}


	public final void checkUpdate() {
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
			((MyApplication) getApplication()).disconnect();
		}
		showListDeviceFragment("");
	}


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
			((MyApplication) getApplication()).disconnect();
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
		DataInputStream input = null;
		DataOutputStream output = null;
		try {
			File file = new File(filePath);
			URL connection = new URL(url);
			input = new DataInputStream(connection.openStream());

			output = new DataOutputStream(new FileOutputStream(file));
			byte data[] = new byte[1048576];

			int bytesRead = 0;
			while ((bytesRead = input.read(data, 0, 1048576)) > 0) {
				// Clearing downloadPaused from elsewhere abandons the transfer at the next chunk.
				// It dismisses progressDialog and returns before showStatus, so the file on disk
				// stays partial.
				if (downloadPaused) {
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
			downloadPaused = false;
			MyApplication.lastDownloadErrorTime = System.currentTimeMillis();
			deleteCachedFiles();
		} finally {
			try { if (input != null) input.close(); } catch (Exception ignored) { }
			try { if (output != null) output.close(); } catch (Exception ignored) { }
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
				((MyApplication) getApplication()).getDeviceInfo();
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
			((MyApplication) getApplication()).disconnect();
			((MyApplication) getApplication()).setMessageListener(new ServerResponseHandler(this, device));
		}
	}


	@Override
	public final void onPlayYouTube(SongItem songItem) {
		// On model 6, tapping a song that is already downloaded does nothing, and the tap does not
		// start the debounce window.
		if (MyApplication.deviceType == 6 && songItem.downloaded == true) {
			return;
		}

		// lastClickTime is shared with onDownloadYouTube, so a tap on either action blocks both
		// for 500 ms.
		if (System.currentTimeMillis() - lastClickTime >= 500) {
			lastClickTime = System.currentTimeMillis();

			String log = "onPlayYouTube -- " + songItem.songId + " -- " + songItem.subtitle;

			if (MyApplication.deviceType == 6 && songItem.visible == true) {
				showLyricDialog(1, songItem, appContext.getString(R.string.youtube_xemthu_1a),
						appContext.getString(R.string.youtube_xemthu_1b));
				return;
			}

			if (MyApplication.deviceType == 6 && (MyApplication.youTubeDownloadBusy || MyApplication.youTubeDownloadPending)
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
		if (MyApplication.deviceType != 2 && MyApplication.deviceType != 4 && MyApplication.deviceType != 10
				&& MyApplication.deviceType != 11 && MyApplication.deviceType != 7 && MyApplication.deviceType != 12
				&& MyApplication.deviceType != 5) {
			((MyApplication) getApplication()).playSongAt(range.end, song.rank, position);
		} else {
			((MyApplication) getApplication()).playSongAt(range.end, 0, position);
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
		DataInputStream input = null;
		DataOutputStream output = null;
		try {
			File file = new File(filePath);
			URL connection = new URL(url);
			input = new DataInputStream(connection.openStream());

			output = new DataOutputStream(new FileOutputStream(file));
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
		} finally {
			try { if (input != null) input.close(); } catch (Exception ignored) { }
			try { if (output != null) output.close(); } catch (Exception ignored) { }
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
		int playerState = MyApplication.youtubeDownloading ? 0 : (songItem.songId != MyApplication.downloadingSongId ? 1 : 2);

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


	// Back asks before leaving: the exit dialog's yes disconnects and finishes.
	@Override
	public void onBackPressed() {
		showExitDialog();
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
		DataInputStream input = null;
		DataOutputStream output = null;
		try {
			File file = new File(filePath);
			URL connection = new URL(url);
			input = new DataInputStream(connection.openStream());

			output = new DataOutputStream(new FileOutputStream(file));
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
		} finally {
			try { if (input != null) input.close(); } catch (Exception ignored) { }
			try { if (output != null) output.close(); } catch (Exception ignored) { }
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
		resetPlaybackViews();

		if (connectionManager2 != null) {
			connectionManager2.stop();
		}

		currentDevice = null;
		isWaitingResponse = false;
		MyApplication.deviceType = 0;
		MyApplication.deviceSubModel = 0;

		reloadForDeviceType();
		hideControlViews();
		myGroupView.setSumSong(0);

		if (karaokeFragment != null) {
			karaokeFragment.setVolume(0);
		}
		myGroupView.setPlayPause(false);
		myGroupView.setCurrectSong("");
		myGroupView.setDevice(1, "", null);
		myGroupView.setNameRemote("");
		runAdUiTask();
		myGroupView.resetView();
		contentLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
		findViewById(R.id.layoutLinkDance).setVisibility(View.GONE);
		if (!drawerLayout.isDrawerOpen(drawerContentLayout)) {
			drawerLayout.openDrawer(drawerContentLayout);
			showListDeviceFragment("");
		}
		searchView.updateTab(0, currentTab);
		((MyApplication) getApplication()).setPlaylist(new ArrayList<SongItem>());
		((MyApplication) getApplication()).setDeviceInfo(new DeviceInfo());
		((MyApplication) getApplication()).disconnect();
		((MyApplication) getApplication()).disconnect();

		// A new device scan starts only while resumed and on Wi-Fi. The device list is cleared
		// first so the scan starts from an empty list.
		if (this.isResumed && ((MyApplication) getApplication()).getWifiAddress() != null) {
			if (connectionManager != null && !isWaitingResponse) {
				isWaitingResponse = true;
				((MyApplication) getApplication()).setDeviceList((ArrayList) null);
				connectionManager.setActive(true);
				((MyApplication) getApplication()).startDiscovery();
			}
		}

		if (danceLinkView.getLayout() != TouchDanceLinkView.LAYOUT_DANCE) {
			switchDanceMode(false);
		}
		// The selected device is marked state 2 before listeners are told the reset is done.
		if (connectionManager != null) {
			DeviceInfo device = ((MyApplication) getApplication()).getDeviceInfo();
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
				showBlockCommand(1);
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
				cancelStartupCheck();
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



	public final void setKeyboardEnabled(boolean flag) {
		this.isAppInForeground = flag;
	}


	@Override
	public final void onSongDataLoaded() {
		this.songDataReady = true;
		this.isConnectedOnce = true;

		if (((MyApplication) this.getApplication()).getWifiAddress() != null) {
			if (this.connectionManager != null && !this.isWaitingResponse) {
				this.isWaitingResponse = true;
				String tag = this.logTag;
				((MyApplication) this.getApplication())
						.setDeviceList((ArrayList) null);
				this.connectionManager.setActive(true);
				((MyApplication) this.getApplication()).startDiscovery();
			}
		} else {
			String tag = this.logTag;
		}
	}


	public final void downloadFirmware(int i) {
		DataInputStream input = null;
		DataOutputStream output = null;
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
				HttpURLConnection probe = (HttpURLConnection) url.openConnection();
				int totalLength = probe.getContentLength();
				probe.disconnect();

				input = new DataInputStream(url.openStream());
				output = new DataOutputStream(new FileOutputStream(localFile));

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
			try { if (input != null) input.close(); } catch (Exception ignored) { }
			try { if (output != null) output.close(); } catch (Exception ignored) { }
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

		this.closeSearchInput();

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
		showOneDeviceFragment("", "");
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
			if (MyApplication.deviceType == 6 && MyApplication.flowerApiAvailable) {
				int value = enable ? 2 : 1;
				byte command = 38;
				((MyApplication) this.getApplication()).sendCommand(command, value);
				return;
			}
		}
	}


	public final void resetAllState() {
		String tag = this.logTag;
		MyApplication.isDanceMode = false;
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
		MyApplication.connectionType = 0;
		MyApplication.deviceType = 0;
		this.reloadForDeviceType();
		this.hideControlViews();
		this.myGroupView.setSumSong(0);
		this.myGroupView.setPlayPause(false);
		this.myGroupView.setCurrectSong("");
		this.myGroupView.setDevice(1, "", null);
		myGroupView.setNameRemote("");
		this.drawerLayout.closeMenu();
		danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
		findViewById(R.id.layoutLinkDance).setVisibility(View.GONE);
		if (danceLinkView.getLayout() == TouchDanceLinkView.LAYOUT_LINKED || currentTab == "PLAYLIST") {
			showTab("SONG", songTypeView);
		}

		if (this.karaokeFragment != null) {
			karaokeFragment.setVolume(0);
		}
		searchView
				.updateTab(0, currentTab);
		((MyApplication) this.getApplication()).setPlaylist(new ArrayList<SongItem>());
		((MyApplication) this.getApplication()).setPlaylist(new ArrayList<SongItem>());
		((MyApplication) this.getApplication()).setDeviceInfo(new DeviceInfo());
		((MyApplication) this.getApplication()).resetSongData();
		((MyApplication) this.getApplication()).disconnect();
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
				if (!MyApplication.adminFlag) {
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
			if (MyApplication.connectionType == 3) {
				showToast(getResources().getString(
						R.string.hello_11));
			} else if (!MyApplication.adminFlag) {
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
			} else if (!MyApplication.adminFlag) {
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
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (currentFragment3 != null) {
				fragmentTransaction.remove(currentFragment3);
			}
			currentFragment3 = new LanguageFragment();
			fragmentTransaction.replace(R.id.fragmentConnect,
					currentFragment3, "LANGUAGE");
			fragmentTransaction.commit();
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
		if (MyApplication.connectionType == 3) {
			str = this.logTag;
			if (this.isResumed && !this.currentFragmentTag.equals("SELECTLIST")) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if (currentFragment3 != null) {
					fragmentTransaction.remove(currentFragment3);
				}
				currentFragment3 = new SelectListScreen();
				Bundle bundle = new Bundle();
				bundle.putString("Name", "");
				bundle.putString("IP", "");
				currentFragment3.setArguments(bundle);
				fragmentTransaction.replace(R.id.fragmentConnect,
						currentFragment3, "SELECTLIST");
				fragmentTransaction.commit();
				currentFragmentTag = "SELECTLIST";
				str = this.logTag;
			}
			if (!drawerLayout.isDrawerOpen(drawerContentLayout))
				drawerLayout.openDrawer(this.drawerContentLayout);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// The service is started under the same flag that onDestroy checks to stop it. If the flag
		// changes while the activity lives, the start and stop no longer pair up.
		if (MyApplication.useStreamService) {
			Intent streamIntent = new Intent(TouchMainActivity.this,
					StreamService.class);
			this.startService(streamIntent);
		}
		// isStarted is reset each time the activity is created.
		MyApplication.isStarted = false;

		final SharedPreferences sharedPrefs = getSharedPreferences("EverConnectHDD", Context.MODE_PRIVATE);
		MyApplication.everConnected = sharedPrefs.getBoolean("isEverConnect", false);
		MyApplication.everConnected2 = sharedPrefs.getBoolean("isEverConnect2", false);
		DeviceFinder deviceFinder = new DeviceFinder(appContext);
		MyApplication.savedDevice = deviceFinder.getSavedDevice();
		// isEverConnect2 only moves from false to true. Once any device is listed it is saved with
		// a synchronous commit, and nothing here sets it back.
		if (MyApplication.everConnected2 == false) {
			if (deviceFinder.getDeviceList().size() > 0) {
				sharedPrefs.edit().putBoolean("isEverConnect2", true).commit();
				MyApplication.everConnected2 = true;
			}
		}

		// init must run before the theme, display mode and SettingsHelper.preferences are read
		// below.
		SettingsHelper.init(getApplicationContext());
		MyApplication.themeType = SettingsHelper.getThemeType();
		MyApplication.displayMode = SettingsHelper.getDisplayMode();
		MyApplication.realKeyboard = SettingsHelper.preferences.getBoolean("realKeyboard", false);

		// The system UI listener is set before the content view and set again in every onResume.
		setupSystemUiListener();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Every findViewById below depends on this layout having been set first.
		setContentView(R.layout.touch_activity_main);
		instance = this;

		registerReceiver(networkReceiver, new IntentFilter(
				"android.net.wifi.RSSI_CHANGED"));

		findViewById(R.id.layoutNoDrawer).setOnClickListener(new ActionClickListener(this));
		mainLayout = (LinearLayout) findViewById(R.id.layoutRightPlace);

		rootLayout = (RelativeLayout) findViewById(R.id.layoutColorLyric);
		// The colored-lyric layout starts hidden.
		rootLayout.setVisibility(View.GONE);

		// Popup with the volume slider and the mute button
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.item_popup_slider);
		// A tap outside the slider popup closes it, and that close also triggers
		// SliderDismissListener.
		dialog.setCanceledOnTouchOutside(true);
		// Plain assignment replaces every flag already set on the window rather than adding to
		// them. Not focusable keeps the slider popup from taking input focus or raising the
		// keyboard over the activity.
		dialog.getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		dialog.setOnShowListener(new ShowFadeListener(this));
		dialog.setOnDismissListener(new DismissFadeListener(this));
		sliderView = (SliderView) dialog.findViewById(R.id.mySlider);
		sliderMuteView = (SliderMuteView) dialog.findViewById(R.id.myMute);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sliderMuteView.getLayoutParams();
		// The margin scales a -40 px offset designed for a 1980 px wide screen to the real width.
		// Multiplying before dividing keeps integer precision: 1080 px gives 1080 * -40 / 1980 =
		// -21 (truncated toward zero), and 1980 px gives -40.
		params.setMargins(this.getResources().getDisplayMetrics().widthPixels * -40 / 1980, 0, 0, 0);
		sliderMuteView.setLayoutParams(params);
		sliderMuteView.setOnMuteListener(new MuteCallback(this));
		sliderView.setOnSliderListener(new ControlValueChangeListener(this));

		// The update-picture popup is full screen, not focusable and keeps the screen on, like the
		// slider popup.
		if (popupDialog == null) {
			popupDialog = new Dialog(this);
			popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popupDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			popupDialog.setContentView(R.layout.touch_item_popup_update_pic);
			WindowManager.LayoutParams modalParams = popupDialog.getWindow()
					.getAttributes();
			modalParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			modalParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			modalParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			popupDialog.setOnShowListener(new DialogFadeListener(this));
			popupDialog.setOnDismissListener(new DismissFadeSimpleListener(this));
			updatePicView = (TouchPopupViewUpdatePic) popupDialog
					.findViewById(R.id.myPopupUpdatePic);
			updatePicView
					.setOnPopupUpdatePicListener(new ConfirmDialogListener(this));

			// The area below the popup content handles its own taps.
			belowPopupLayout = (LinearLayout) popupDialog
					.findViewById(R.id.belowPopupLayout);
			belowPopupLayout.setOnClickListener(new DialogDismissClickListener(this));
		}

		// isBusy takes the result of the first-run setup before the header words are read.
		isBusy = setupFirstRun();
		// Each local word starts equal to the header word saved in settings.
		headerWord1 = SettingsHelper.getHeaderWord(1);
		localWord1 = headerWord1;
		headerWord2 = SettingsHelper.getHeaderWord(2);
		localWord2 = headerWord2;
		headerWord3 = SettingsHelper.getHeaderWord(3);
		localWord3 = headerWord3;
		headerWord4 = SettingsHelper.getHeaderWord(4);
		localWord4 = headerWord4;

		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		new StringBuilder(String.valueOf(width)).append(" : ").append(height).toString();

		String density = "DP " + this.getResources().getDisplayMetrics().density;
		String densityDpi = "DPI " + this.getResources().getDisplayMetrics().densityDpi;
		String xDpi = "XDPI " + this.getResources().getDisplayMetrics().xdpi;
		String yDpi = "YDPI " + this.getResources().getDisplayMetrics().ydpi;

		danceLinkView = (TouchDanceLinkView) findViewById(R.id.DanceLinkView);
		danceLinkView.setLayout(TouchDanceLinkView.LAYOUT_DEFAULT);
		danceLinkView.setOnStopShowDanceListener(new DanceLinkCallback(this));

		deleteSearchView = (TouchDeleteSearchView) findViewById(R.id.DeleteSearchView);
		deleteSearchView.setOnDeleteSearchListener(new SearchCallback(this));
		khieuVuView = (TouchKhieuVuView) findViewById(R.id.KhieuVuView);
		khieuVuView.setOnControlKhieuVuListener(new DanceModeCallback(this));
		danceView = (TouchDanceView) findViewById(R.id.DanceView);
		danceView.setOnDancetListener(new DanceLinkCallback2(this));
		defaultControlView = (TouchDefaultControlView) findViewById(R.id.DefaultControlView);
		defaultControlView
				.setOnDefaultListener(new PlaybackActionListener(this));
		videoView = (MyVideoView) findViewById(R.id.VideoView);
		videoView.setOnMyVideoViewListener(new ColorLyricCheckListener(this));
		changePerfectView = (TouchChangePerfectView) findViewById(R.id.ChangePerfectView);
		changePerfectView
				.setOnChangePerfectListener(new SongTypeSwitchListener(this));
		fragmentManager = getSupportFragmentManager();

		downloadView = (TouchDownloadView) findViewById(R.id.DownloadView);
		downloadView.setOnClickListener(new ActionClickListener(this));
		viewBack = (TouchViewBack) findViewById(R.id.ViewBack);
		viewBack.setOnBackListener(new RefreshListener(this));

		flowerView = (ViewFlower) findViewById(R.id.viewFlower);
		flowerView.setOnClickListener(new FlowerClickListener(this));
		// The flower view is shown only when selectedType is 6 and is hidden for every other type.
		if (MyApplication.selectedType == 6) {
			flowerView.setVisibility(View.VISIBLE);
		} else {
			flowerView.setVisibility(View.GONE);
		}

		drawerLayout = (TouchMyDrawerLayout) findViewById(R.id.drawer_layout);
		mainLayout2 = (RelativeLayout) findViewById(R.id.mainLayout);
		leftPanel = ((LinearLayout) findViewById(R.id.layoutSingerLink));
		loadingLayout = (LinearLayout) findViewById(R.id.layoutConnect);
		contentLayout = (LinearLayout) findViewById(R.id.layoutDownload);
		drawerContentLayout = (LinearLayout) findViewById(R.id.layoutAnimation);
		drawerContentLayout.setVisibility(View.INVISIBLE);

		clearSearchLayout = (LinearLayout) findViewById(R.id.LayoutDeleteSearchView);

		animationView = (TouchAnimationView) findViewById(R.id.AnimationView);
		downloadView = (TouchDownloadView) findViewById(R.id.DownloadView);
		drawerContentLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

		songTypeView = (TouchSongTypeView) findViewById(R.id.imageSong);

		singerTypeView = (TouchSingerTypeView) findViewById(R.id.imageSinger);
		musicianTypeView = (TouchMusicianTypeView) findViewById(R.id.imageMusician);
		sTypeTypeView = (TouchSTypeTypeView) findViewById(R.id.imageType);
		hotSongTypeView = (TouchHotSongTypeView) findViewById(R.id.imageHotSong);
		favouriteTypeView = (TouchFavouriteTypeView) findViewById(R.id.imageFavourite);
		remixTypeView = (TouchRemixTypeView) findViewById(R.id.imageRmix);
		youTubeTypeView = (YouTubeTypeView) findViewById(R.id.imageYouTube);
		soundCloudTypeView = (SoundCloudTypeView) findViewById(R.id.imageSoundCloud);

		searchView = (TouchSearchView) findViewById(R.id.searchView);
		searchView.setViewBack(viewBack);

		myGroupView = (TouchMyGroupView) findViewById(R.id.myGroupView);

		singerLinkView = (TouchSingerLinkView) findViewById(R.id.SingerLinkView);
		groupSearch = (GroupSearch) findViewById(R.id.groupSearch);

		passwordInput = (EditText) findViewById(R.id.editFake);

		searchInput = (EditText) findViewById(R.id.editTextSearch);

		// The second focus listener replaces the first one
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchInput.setOnFocusChangeListener(new FocusRefreshListener(this));

		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		melodyView = (TouchMelodyView) findViewById(R.id.MelodyView);
		melodyView.setOnMelodyListener(new OverlayViewListener(this));
		tempoView = (TouchTempoView) findViewById(R.id.TempoView);
		tempoView.setOnTempoListener(new TempoOverlayListener(this));
		keyView = (TouchKeyView) findViewById(R.id.KeyView);
		keyView.setOnKeyListener(new KeyOverlayListener(this));
		volumeView = (TouchVolumnView) findViewById(R.id.VolumnView);
		volumeView.setOnVolumnListener(new VolumeOverlayListener(this));
		singerView = (TouchSingerView) findViewById(R.id.SingerView);
		singerView.setOnSingerListener(new SingerButtonListener(this));
		toneView = (TouchToneView) findViewById(R.id.ToneView);
		toneView.setOnToneListener(new ToneButtonListener(this));
		scoreView = (TouchScoreView) findViewById(R.id.ScoreView);
		scoreView.setOnScoreListener(new ScoreButtonListener(this));
		pauseView = (TouchPauseView) findViewById(R.id.pauseView);
		pauseView.setOnPauseListener(new PauseButtonListener(this));
		nextView = (TouchNextView) findViewById(R.id.NextView);
		nextView.setOnNextListener(new Confirm4Listener(this));
		repeatView = (TouchRepeatView) findViewById(R.id.repeatView);
		repeatView.setOnRepeatListener(new Confirm3Listener(this));

		// The drawer keeps the slider dialog so it can work with it during drawer gestures.
		drawerLayout.setMyDialogSlider(dialog);
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		drawerLayout.setDrawerLockMode(1, loadingLayout);
		drawerLayout.setDrawerListener(new SlidingPanelListener(this));
		drawerLayout.setPointerListener(new PointerListener(this));

		// Language is applied before the first tab is shown, so the song tab's text uses the
		// selected language.
		new LanguagePreferences(this).initDefaults();
		isResumed = true;
		// The song tab is the starting tab.
		showTab("SONG", songTypeView);
		// isResumed was set just above, so this block runs only while no keyboard fragment has
		// been taken from the layout yet. The fragment also becomes drawerHelper, which is ticked
		// at the end of onCreate.
		if (isResumed && keyboardFragment == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			keyboardFragment = (TouchKeyBoardFragment) fragmentManager
					.findFragmentById(R.id.fragmentKeyBoard);
			drawerHelper = keyboardFragment;
			transaction.disallowAddToBackStack();
			transaction.hide(keyboardFragment);
			transaction.commit();
			MyApplication.isKeyboardShowing = false;
		}
		loadSongLists();

		// Apply the background of the selected theme
		RelativeLayout backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundlayout);
		ImageView topView = (ImageView) findViewById(R.id.topMyGroupView);
		// Only themes 3 and 0 change the background. Any other value keeps the layout's own
		// background.
		if (MyApplication.themeType == 3) {
			backgroundLayout.setBackgroundColor(Color.parseColor("#C1FFE8"));
			topView.setBackgroundResource(R.drawable.zlight_baner_dance);
		} else if (MyApplication.themeType == 0) {
			backgroundLayout.setBackgroundResource(R.drawable.mainbg);
			topView.setBackgroundResource(R.drawable.touch_dance_1271x206);
		}

		// The views are redrawn after the language and theme have been applied.
		searchView.invalidate();
		viewBack.invalidate();
		videoView.invalidate();
		deleteSearchView.invalidate();
		changePerfectView.invalidate();
		defaultControlView.invalidate();
		melodyView.invalidate();
		tempoView.invalidate();
		keyView.invalidate();
		volumeView.invalidate();
		scoreView.invalidate();
		singerView.invalidate();
		toneView.invalidate();
		danceView.invalidate();
		khieuVuView.invalidate();
		repeatView.invalidate();
		myGroupView.invalidate();
		pauseView.invalidate();
		nextView.invalidate();
		songTypeView.invalidate();
		singerTypeView.invalidate();
		musicianTypeView.invalidate();
		sTypeTypeView.invalidate();
		hotSongTypeView.invalidate();
		favouriteTypeView.invalidate();
		remixTypeView.invalidate();

		// Each callback is null until something registers it. Only drawerHelper can be set by this
		// point, from the keyboard fragment.
		if (currentFragmentCallback != null) {
			currentFragmentCallback.refreshPlayer();
		}
		if (connectFragment2 != null) {
			connectFragment2.onUpdate();
		}
		if (connectionManager != null) {
			connectionManager.onReady();
		}
		if (connectFragment != null) {
			connectFragment.onReload();
		}
		if (drawerHelper != null) {
			drawerHelper.onTick();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		isResumed = false;

		if (MyApplication.useStreamService) {
			Intent streamIntent = new Intent(TouchMainActivity.this,
					StreamService.class);
			this.stopService(streamIntent);
		}
		// serverIntent is null unless a server service was started, so in that case nothing is
		// stopped or closed here. Errors from closing the connection are ignored because the
		// activity is being torn down anyway.
		if (serverIntent != null) {
			stopService(serverIntent);
			if (MyApplication.serverSocket != null) {
				try {
					MyApplication.serverSocket.close();
				} catch (Exception e) {
				}
			}
		}

		// The update timer is stopped on destroy as well as in onPause.
		TouchMainActivity.this.stopUpdateTimer();
	}


	@Override
	protected void onPause() {
		super.onPause();
		String tag = TouchMainActivity.this.logTag;
		// Lyric updates and the update timer are stopped on every pause. pingTask is cleared after
		// its cancel, but loadTask keeps its reference after being cancelled.
		stopLyricLoader();
		isResumed = false;
		if (loadTask != null) {
			loadTask.cancel(true);
		}

		TouchMainActivity.this.stopUpdateTimer();
		if (pingTask != null) {
			pingTask.cancel(true);
			pingTask = null;
		}

	}


	@Override
	protected void onResume() {
		super.onResume();

		setupSystemUiListener();

		// A new Timer is created on every resume, and ResumeTask runs 500 ms later on that Timer's
		// own background thread, not on the main thread. Any view work inside it has to be posted
		// back to the UI thread.
		new Timer().schedule(new UiRefreshTimerTask(this), 500L);
	}


    @Override
    protected void onStart() {
        super.onStart();
        isResumed = true;

        // Setting a click listener, even a null one, makes the view clickable. Touches on the
        // drawer content are then consumed there instead of reaching the views underneath.
        drawerContentLayout.setOnClickListener(null);

        // ------ Bind function for tab view ---------
        songTypeView.setOnBaseTypeViewListener(this);
        singerTypeView.setOnBaseTypeViewListener(this);
        musicianTypeView.setOnBaseTypeViewListener(this);
        sTypeTypeView.setOnBaseTypeViewListener(this);
        hotSongTypeView.setOnBaseTypeViewListener(this);
        favouriteTypeView.setOnBaseTypeViewListener(this);
        remixTypeView.setOnBaseTypeViewListener(this);
        youTubeTypeView.setOnBaseTypeViewListener(this);
        soundCloudTypeView.setOnBaseTypeViewListener(this);

        myGroupView.setOnMyGroupListener(this);
        searchView.setOnSearchViewListener(this);


        //bg system
        RelativeLayout backgroundlayout = (RelativeLayout) findViewById(R.id.backgroundlayout);
        ImageView logoTopHeader = (ImageView) findViewById(R.id.topMyGroupView);
        // Only theme modes 3 and 0 change the background and header. Other modes keep the layout's
        // own images.
        if(MyApplication.themeType == 3){
            backgroundlayout.setBackgroundColor(Color.parseColor("#C1FFE8"));
            logoTopHeader.setBackgroundResource(R.drawable.zlight_baner_dance);
        }else if(MyApplication.themeType == 0){
            backgroundlayout.setBackgroundResource(R.drawable.mainbg);
            logoTopHeader.setBackgroundResource(R.drawable.touch_dance_1271x206);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        animationView.stopAnimation();

        // unregisterReceiver throws if the receiver was never registered or is already
        // unregistered. The exception is swallowed so onStop always goes on to stop the update
        // timer.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }

        stopUpdateTimer();
    }


    // ================= BIND FN
    @Override
    public final void onAddSongClick() {
        // On deviceModel 0 with firmware at or above addSongVersionLimit, the firmware path is
        // taken instead of the dialog.
        if (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.addSongVersionLimit) {
            showSk90xxOnline();
        } else {
            // The dialog opens only with a connected device and while addDataManager is null, so
            // repeated taps do not stack dialogs.
            if (currentDevice != null && addDataManager == null) {
                addDataManager = new AddSongDialog(appContext, getWindow(), fragmentManager);
                addDataManager.listener = new ScoreRedrawListener(this);
                addDataManager.callback = new AddDataSongCallback(this);
                addDataManager.show();
            }
        }
    }


    @Override
    public final void onSettingClick() {
        // settingAll being non-null blocks a second settings dialog.
        if (settingAll == null) {
            settingAll = new SettingAllDialog(appContext, getWindow(), this);
            settingAll.callback = new SettingCallback(this);
            settingAll.show();
        }
    }


    @Override
    public final void onPlaylistClick() {
        String tag = logTag;
        closeSearchInput();
        if (currentDevice != null) {
            // The playlist tab opens only when the device's songId is not 1. With no device, the
            // lyric view is initialised instead.
            if (currentDevice.songId != 1) {
                refreshSongTypeViews();
                myGroupView.refresh();
                showTab("PLAYLIST",null);
            }
        } else {
            initLyricView();
        }
    }


    /**
     * With no device, the device list and drawer are opened and discovery restarts with an emptied
     * list. isWaitingResponse stops a second discovery from starting while one is pending.
     */
    @Override
    public final void onConnectClick() {
        closeSearchInput();
        if (currentDevice == null) {
            showListDeviceFragment("");
            drawerLayout.openDrawer(drawerContentLayout);
            if (connectionManager != null && !isWaitingResponse) {
                String tag = logTag;
                ((MyApplication) getApplication()).setDeviceList((ArrayList) null);
                ((MyApplication) getApplication()).startDiscovery();

                connectionManager.setActive(true);
                isWaitingResponse = true;
            }
            return;
        } else if (MyApplication.connectionType != 3 && currentDevice != null && !currentDevice.loop) {
            MyApplication.autoReconnect = false;
            showListDeviceFragment("");
            drawerLayout.openDrawer(drawerContentLayout);
            if (connectionManager != null && !isWaitingResponse) {
                String tag = logTag;
                ((MyApplication) getApplication()).setDeviceList((ArrayList) null);
                ((MyApplication) getApplication()).startDiscovery();

                connectionManager.setActive(true);
                isWaitingResponse = true;
            }
            return;
        }
        ((MyApplication) getApplication()).disconnect();
        ((MyApplication) getApplication()).setMessageListener(new ResultCallback(this));
    }


    @Override
    public final void onShowDeviceList() {
        showListDeviceFragment("");
        drawerLayout.openDrawer(drawerContentLayout);
    }


    @Override
    public final void onSelectModeToggle() {
        // Flips between the two modes: 3 becomes 1 and 1 becomes 3. Any other value is left
        // unchanged but is still written to preferences below.
        if (MyApplication.selectMode == 3) {
            MyApplication.selectMode = 1;
        } else if (MyApplication.selectMode == 1) {
            MyApplication.selectMode = 3;
        }
        SharedPreferences.Editor editor = getSharedPreferences("sharedselect", MODE_PRIVATE).edit();
        editor.putInt("intselect", MyApplication.selectMode);
        // commit writes synchronously, so the new mode is stored before the views and timer are
        // refreshed.
        editor.commit();
        myGroupView.invalidate();
        // Cached selection data is dropped so it is rebuilt for the new mode.
        MyApplication.selectCache = null;
        refreshTimer();
        if (TouchDanceLinkView.LAYOUT_DEFAULT != danceLinkView.getLayout() && currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.detach(currentFragment);
            transaction.attach(currentFragment);
            transaction.commit();
        }
    }


    @Override
    public final void onSearchClick() {
        // isResumed is true only between onStart and onStop, so search cannot open while the
        // activity is stopped.
        if (isResumed) {
            setupSystemUiListener();
            // When realKeyboard is set, the system soft keyboard is shown on searchInput.
            // Otherwise the in-app keyboard fragment is used. In both paths the keyboardShowing
            // flag stops a second show while one is already open.
            if (!(!MyApplication.realKeyboard)) {
                if (!MyApplication.isKeyboardShowing) {
                    this.searchInput.setInputType(1);
                    this.searchInput.requestFocus();
                    this.searchInput.requestFocusFromTouch();
                    this.inputMethodManager.showSoftInput(this.searchInput, 1);
                    this.searchView.setActiveSearch(true);
                    MyApplication.isKeyboardShowing = true;
                }
            } else if (keyboardFragment != null && !MyApplication.isKeyboardShowing) {
                searchView.setActiveSearch(true);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.disallowAddToBackStack();
                // The keyboard is reset before the transaction commits, so it comes up empty.
                keyboardFragment.resetKeyboard();
                transaction.show(keyboardFragment);
                transaction.commit();

                MyApplication.isKeyboardShowing = true;
            }
        }
    }


    @Override
    public final void onDeleteSearchClick() {
        deleteSearchView.setVisibility(View.INVISIBLE);
        closeSearchInput();
    }


    @Override
    public final void onTabChanged() {
        if (groupSearch != null) {
            groupSearch.relayout();
        }
        // On these tabs the search box is disabled and hidden, and any active search state on the
        // search view is switched off.
        if (currentTab == "PLAYLIST" || currentTab == "SONGTYPE" || currentTab == "SONGFOLLOW" || currentTab == "LANGUAGE" || currentTab == "FAVOURITE") {
            searchInput.setCursorVisible(false);
            searchInput.setEnabled(false);
            searchInput.setVisibility(View.INVISIBLE);
            if (searchView != null && searchView.getActiveSearch()) {
                searchView.setActiveSearch(false);
            }
        } else {
            searchInput.setCursorVisible(true);
            searchInput.setEnabled(true);
            searchInput.setVisibility(View.VISIBLE);
            String searchWord = searchInput.getText().toString();
            // On the SONG tab, typed text with an empty search view text is cleared. The flag is
            // set before setText because text-change callbacks run during setText and can read it
            // there.
            if (!searchWord.equals("") && searchView.getTextSearch().equals("") && currentTab == "SONG") {
                clearSearchPending = true;
                searchInput.setText("");
            }
        }
    }


    @Override
    public final void onDanceLinkShow() {
        findViewById(R.id.layoutLinkDance).setVisibility(View.VISIBLE);
        danceLinkView.reset();
        // Dance mode 0 is set only on deviceModel 6 with firmware at least danceModeMinVersion and
        // dance enabled. Otherwise the mode stays as reset left it.
        if (MyApplication.deviceType == 6 && MyApplication.firmwareVersion >= MyApplication.danceModeMinVersion && MyApplication.isType16) {
            danceLinkView.setCurDanceMode(0);
        }
    }


    @Override
    public final void onDanceModeShow() {
        findViewById(R.id.layoutLinkDance).setVisibility(View.VISIBLE);
        danceLinkView.reset();
        danceLinkView.setCurDanceMode(1);
    }

    // ---- State and steps the helper classes (touchcontrol) read or call ----

    /** The running main screen, for the block-command buttons. */
    public static TouchMainActivity instance;
    /** Volume buttons blocked by the device. */
    public boolean blockVolumn = false;
    vn.com.telremex.Touch.BlockCommand.BlockCommand commandPanel;
    boolean autoConnect;
    boolean batchInProgress;
    boolean isSyncRunning;
    boolean useLocalWords;
    long dateValue;
    long startTime;
    int volumeValue;
    int hddVolumeValue;
    int screenMode;
    int selectedDeviceType;

    static boolean hasEnoughSpace(TouchMainActivity activity, long size) {
        return activity.hasEnoughSpace(size);
    }

    /** Data update done or given up: the song tab is shown again. */
    static void showMainTab(TouchMainActivity activity, int step, int mode) {
        activity.showTab("SONG", activity.songTypeView);
    }

    static void setDownloadingState(TouchMainActivity activity, boolean downloading) {
        activity.downloadPaused = downloading;
    }

    /** The picture-update popup, then the download of the listed pictures on a new thread. */
    static void startPictureDownload(TouchMainActivity activity) {
        showDownloadPercentPopup(activity);
        new Thread(new StartUpdateTask(activity)).start();
    }

    static void finishUpdate(TouchMainActivity activity, Context context) {
        activity.finishUpdate();
    }

    /** The update is over: its popup closes and the status poll, paused for it, starts again. */
    final void finishUpdate() {
        isReady = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ((MyApplication) getApplication()).resumeUpdates();
    }

    /** Header words are kept only when the device sent some. */
    final boolean checkValidWords(int word1, int word2, int word3, int word4) {
        return word1 != 0 || word2 != 0 || word3 != 0 || word4 != 0;
    }

    /** Marks the named picture as taken from this update. */
    final void checkUpdateFlag(String name) {
        getSharedPreferences("UpdatePicFile", 0).edit().putBoolean(name, true).commit();
    }

    final void logFileNames() {
        if (fileNames != null) {
            for (String name : fileNames) {
                android.util.Log.d(logTag, name);
            }
        }
    }

    final void setUpdateStatus(boolean updating) {
        isReady = updating;
    }

    final void refreshPlaylist(boolean pendingSave) {
        hasPendingSave = pendingSave;
        if (currentFragmentCallback != null) {
            currentFragmentCallback.refreshList();
        }
    }

    final void hideProgress() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    final void closeVerifyDialog() {
        pingTask = null;
        hideProgress();
    }

    final boolean hasLastDevice() {
        String address = SettingsHelper.getAddress();
        return address != null && address.length() != 0;
    }

    /** Connects to the device with this name at this address. */
    final void connectToDevice(String name, String address) {
        DeviceInfo device = new DeviceInfo();
        device.name = name;
        device.address = address;
        ((MyApplication) getApplication()).setDeviceInfo(device);
        ((MyApplication) getApplication()).connect();
    }

    /** A device of the found list was picked (index as text). */
    final void onDeviceConnect(boolean showDetails, String index) {
        ArrayList<DeviceInfo> devices = ((MyApplication) getApplication()).getDeviceList();
        int i = Integer.parseInt(index);
        if (devices != null && i < devices.size()) {
            connectToDevice(devices.get(i).name, devices.get(i).address);
        }
    }

    final void refreshConnectionRetry() {
        isLoading = false;
    }

    final void handleActionClick() {
        if (drawerLayout != null) {
            drawerLayout.closeMenu();
        }
    }

    /** The Hi-W panel closed: as on the KTV screen (HiWEventListener.onCancel), the machine's Wi-Fi firmware is checked. */
    final void handlePanelCancel() {
        clearConnectionManager(this);
        checkFirmwareUpdate();
    }

    final void handlePanelDismiss() {
        clearConnectionManager(this);
    }

    /** The back view goes back to the song tab. */
    final void jumpToSong() {
        showTab("SONG", songTypeView);
    }

    final void onSearchFocused() {
        if (searchInput != null) {
            searchInput.requestFocus();
        }
    }

    final void refreshAf() {
        if (myGroupView != null) {
            myGroupView.invalidate();
        }
    }

    final void refreshDanceLink() {
        if (danceLinkView != null) {
            danceLinkView.invalidate();
        }
    }

    final void updateNextView() {
        if (nextView != null) {
            nextView.postInvalidate();
        }
    }

    final void updateRepeatView() {
        if (repeatView != null) {
            repeatView.postInvalidate();
        }
    }

    final void resetLanguage() {
        refreshSongTypeViews();
    }

    final void setUserIcon() {
        if (myGroupView != null) {
            myGroupView.invalidate();
        }
    }

    final void updateHeaderTitle(String tab) {
        if (viewBack != null) {
            viewBack.setBackTarget(tab, false);
        }
    }

    final boolean shouldEnableAutoDim() {
        return MyApplication.idleCheckEnabled;
    }

    final void deactivateAutoDim() {
        MyApplication.lastActivityTime = System.currentTimeMillis();
    }

    /** Idle: the colour-lyric screen is shown. */
    final void showColorLyric() {
        showKaraokeFragment(this);
        initLyricView();
    }

    /** The search box is locked by the device. */
    final void showDisabledInfo() {
        showToast(getResources().getString(R.string.dialog_volumn_block_1));
    }

    /** Reconnect attempt in progress: the connect layout is shown. */
    final void runReconnectUiTask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // The ad service of the product is not part of this build: nothing is shown or paused.
    final void runAdUiTask() {
    }

    final void runAeUiTask() {
    }

    final void pauseAD() {
    }

    /** A song or flower action while no device is connected. */
    final void showConnectPrompt() {
        Toast.makeText(getApplicationContext(), R.string.hello_9, Toast.LENGTH_SHORT).show();
    }

    /** New pictures are in place: the control views are drawn again. */
    final void refreshControlViews() {
        melodyView.invalidate();
        tempoView.invalidate();
        keyView.invalidate();
        volumeView.invalidate();
        singerView.invalidate();
        toneView.invalidate();
        scoreView.invalidate();
        pauseView.invalidate();
        nextView.invalidate();
        repeatView.invalidate();
    }

    /** The list on screen is loaded again, for a changed song table or user list. */
    final void refreshSongList() {
        if (currentFragmentCallback != null) {
            currentFragmentCallback.refreshList();
        }
    }

    /** Without a song (false) the controls are disabled and pause, next and repeat disconnected. */
    final void updatePlayState(boolean enabled) {
        int state = enabled ? 0 : 4;
        myGroupView.setPlayPause(enabled);
        melodyView.setEnableView(state);
        tempoView.setEnableView(state);
        keyView.setEnableView(state);
        singerView.setEnableView(state);
        toneView.setEnableView(state);
        scoreView.setEnableView(state);
        pauseView.setConnect(enabled);
        nextView.setConnect(enabled);
        repeatView.setConnect(enabled);
    }

    /** The connect drawer shows the new MyApplication.connectState. */
    final void refreshConnectState() {
        if (connectionManager != null) {
            connectionManager.onReady();
        }
    }

    /** Closes the slider popups before a message is shown. */
    final void aFHidePopups() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (alternateDialog != null && alternateDialog.isShowing()) {
            alternateDialog.dismiss();
        }
    }

    /** The device did not answer the handshake: no device state is kept. */
    final void onConnectionLost() {
        currentDevice = null;
        isWaitingResponse = false;
        hideControlViews();
    }

    /** The device that failed is shown as not connected in the top bar. */
    final void showDisconnected(String name, String address) {
        myGroupView.setDevice(1, name, null);
    }

    final void resetViewBack() {
        viewBack.setVisiable(View.GONE);
    }

    /** While the hidden-song screen works on the list, the status poll does not sync it. */
    final void setBusy(boolean busy) {
        hiddenBusy = busy;
    }

    /** A song added from the lyric popup goes the same way as a tap on its title in the list. */
    @Override
    public final void addSong(SongItem song) {
        onCategorySelected(song, String.valueOf(song.songId), "SONG", 0, 0);
    }

    @Override
    public final void removeSong(SongItem song) {
        if (currentDevice != null) {
            ((MyApplication) getApplication()).removeSong(song.groupId, song.rank);
        }
    }

    @Override
    public final void playSong(SongItem song) {
        if (currentDevice != null) {
            ((MyApplication) getApplication()).playSong(song.groupId, song.rank);
        }
    }
}
