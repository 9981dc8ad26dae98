package vn.com.telremex.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.DownloadInfo;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.smartkaraoke.CaptionTask;
import vn.com.telremex.smartkaraoke.ConnectTask2;
import vn.com.telremex.smartkaraoke.DeviceInfoTask;
import vn.com.telremex.smartkaraoke.DeviceUserTask;
import vn.com.telremex.smartkaraoke.DiscoveryTask;
import vn.com.telremex.smartkaraoke.FileDownloadTask;
import vn.com.telremex.smartkaraoke.FirmwareUpdateTask;
import vn.com.telremex.smartkaraoke.GetPassAdminTask;
import vn.com.telremex.smartkaraoke.KaraokeListener;
import vn.com.telremex.smartkaraoke.LuckyRollTask;
import vn.com.telremex.smartkaraoke.NetworkSocket;
import vn.com.telremex.smartkaraoke.OnOffControlTask;
import vn.com.telremex.smartkaraoke.PlaylistSortTask;
import vn.com.telremex.smartkaraoke.PollTimerTask;
import vn.com.telremex.smartkaraoke.RemoteCommandTask;
import vn.com.telremex.smartkaraoke.RemoteControlTask;
import vn.com.telremex.smartkaraoke.RemotePlaylistTask;
import vn.com.telremex.smartkaraoke.ScoreTask;
import vn.com.telremex.smartkaraoke.SendHiddenSongsTask;
import vn.com.telremex.smartkaraoke.SetAdminControlTask;
import vn.com.telremex.smartkaraoke.SetFlowerTask;
import vn.com.telremex.smartkaraoke.SocketCommandTask;
import vn.com.telremex.smartkaraoke.SongUsbTask;
import vn.com.telremex.smartkaraoke.SsidListTask;
import vn.com.telremex.smartkaraoke.SyncPlaylistTask;
import vn.com.telremex.smartkaraoke.SyncTimeTask;
import vn.com.telremex.smartkaraoke.TocModifyTask;
import vn.com.telremex.smartkaraoke.UsbStorageTask;
import vn.com.telremex.smartkaraoke.UserListControlTask;
import vn.com.telremex.smartkaraoke.VideoLinkTask;
import vn.com.telremex.smartkaraoke.WifiConfigTask;
import vn.com.telremex.smartkaraoke.YoutubeDownloadTask;

/**
 * The application: owns the one device connection (NetworkSocket), starts the device tasks and turns
 * their KaraokeListener callbacks into the app's listener interfaces.
 */
public class MyApplication extends Application implements KaraokeListener {
	// Cached replies and selections the main screen drops on a reset (nothing reads them back), and the saved device.
	public static Object cachedInfo, cachedDetail, serverInfo, serverDetail, lastResponse, databaseCache, pendingData, selectedItem, selectCache, selectList;
	public static DeviceInfo savedDevice;
	// Status-poll mirrors the main screen compares each status against (PlayerState names in comments).
	public static int playlistVersion, favoriteVersion, deletedVersion, youtubeState; // youtubeState: extraTwo
	public static boolean extraState, flowerMode, onlineFilter, playPauseState; // extraFlag, bit9, bit14, pause view
	public static byte[] youtubeListKey; // the YOUTUBELIST key (PlayerState.key) the local list belongs to
	// Default values of the first and third setting slots and of the TOC version / symbol slots.
	public static int firstSlotDefault, thirdSlotDefault, tocVersion, tocSymbol;
	// Off-user list (cmd 88): whether the machine supports it, and whether it is on.
	public static boolean supportOffUser, offUserList;
	// Song ids of the offline download list.
	public static ArrayList<Integer> offlineDownloadIds = new ArrayList<Integer>();

	// Ids saved as "12_40_" (each followed by "_").
	public static ArrayList<Integer> parseIdList(String text) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (String part : text.split("_")) {
			if (part.length() > 0) {
				ids.add(Integer.parseInt(part.trim()));
			}
		}
		return ids;
	}
	// The hidden list the machine serves (download 72), kept as <ext>/Android/data/<package>/YOUTUBE/HIDDENLIST:
	// the song ids as 3-byte big-endian numbers, the form cmd 107 uploads them in.
	public static ArrayList<Integer> loadHiddenSongs() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if (instance == null) {
			return ids;
		}
		java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory().toString()
				.concat(String.format("/%s/%s", "Android/data", instance.getPackageName())).concat("/YOUTUBE/HIDDENLIST"));
		if (!file.exists()) {
			return ids;
		}
		try {
			byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
			for (int at = 0; at + 3 <= data.length; at += 3) {
				int id = ((data[at] & 0xFF) << 16) | ((data[at + 1] & 0xFF) << 8) | (data[at + 2] & 0xFF);
				if (!ids.contains(id)) {
					ids.add(id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids;
	}

	// The stamp of the live hidden list is the list version it was stored under.
	public static int readHiddenListStamp() {
		return SettingsHelper.getHiddenListVersion();
	}

	// After a failed download: back to the version of the live list, and its songs.
	public static void restoreHiddenList(int stamp) {
		SettingsHelper.setHiddenListVersion(stamp);
		hiddenSongs = loadHiddenSongs();
	}

	// The hidden list without these songs (shown again).
	public static ArrayList<Integer> buildPlaylist(ArrayList<Integer> ids) {
		ArrayList<Integer> list = new ArrayList<Integer>(hiddenSongs != null ? hiddenSongs : loadHiddenSongs());
		list.removeAll(ids);
		return list;
	}

	// The hidden list with these songs added (hidden).
	public static ArrayList filterIds(ArrayList ids) {
		ArrayList<Integer> list = new ArrayList<Integer>(hiddenSongs != null ? hiddenSongs : loadHiddenSongs());
		for (Object id : ids) {
			if (!list.contains(id)) {
				list.add((Integer) id);
			}
		}
		return list;
	}

	// The lists downloaded after connecting are in place.
	public void notifyDataLoaded() {
		dataSynced = true;
	}

	// On exit: the link (status poll, socket) and the network watchdog.
	public void releaseResources() {
		disconnect();
		if (this.networkTimer != null) {
			this.networkTimer.cancel();
			this.networkTimer = null;
		}
	}

	// The song waiting to be played (pendingSong) is played now.
	public void refreshSong(vn.com.telremex.model.SongItem song) {
		playSong(song.songId, song.rank);
	}

	// Listeners told of the songs that join or leave the machine's playlist.
	private final ArrayList<vn.com.telremex.zktv.main.SongEventListener> songEventListeners = new ArrayList<vn.com.telremex.zktv.main.SongEventListener>();

	public void addListener(vn.com.telremex.zktv.main.SongEventListener listener) {
		if (!songEventListeners.contains(listener)) {
			songEventListeners.add(listener);
		}
	}

	// Song types with their song counts (SongTypeListTask, KTV ScreenListLoader).
	public static List<vn.com.telremex.model.SongResult> songTypeList;
	// SK90xx lists: the ids of the machine's hidden songs, and the songs of its delete list.
	public static ArrayList<Integer> hiddenSongs = new ArrayList<Integer>();
	public static ArrayList<vn.com.telremex.model.SongItem> deletedSongs = new ArrayList<vn.com.telremex.model.SongItem>();
	// Main-screen settings restored from SettingsHelper at start (StartupTask, zktv MainInitRunnable).
	public static int songMode, pitchSetting, tempoSetting, volumeSetting, balanceSetting, queueSetting, lyricMode, displayMode;
	public static boolean confirmNext, confirmReplay, autoScore, autoNext, bOffFirst;
	// Wi-Fi signal level 0..4 shown in the device header.
	public static int wifiSignalLevel;
	// Song-list and control views (Touch/CustomView): list layout switches, control bit sets and locks.
	public static int commandFlags, controlFlags, focusIndex, focusLimit, viewMode, audioSource, language;
	public static boolean listShowing, menuFocused, lockAnyMedium, playlistMode, queueMode, compactRows, sixRowLayout;
	public static boolean statusBusy, statusLocked, controlsLocked, radioActive;
	// Song waiting to be played or refreshed after a dialog, and the song a dialog was opened for.
	public static vn.com.telremex.model.SongItem pendingSong, selectedSong;
	// KTV screen: a command is in flight, the pause choice of the off-user dialog, the last video check.
	public static boolean commandBusy, isPaused;
	public static long lastVideoCheckTime;
	// The machine's online song list (sk90xx online dialog), the download progress and the settings popup's data.
	public static ArrayList<vn.com.telremex.model.SongItem> onlineSongs = new ArrayList<vn.com.telremex.model.SongItem>();
	public static int downloadPercent, sessionCount;
	public static boolean onlineEnabled, cloudEnabled, shiftIcons;
	public static Object popupData;

	// Text size in sp for a size given in pixels.
	public static float pxToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	// Song types (A, B, C ...) the song database holds for this song number.
	public static List<Integer> getAbcTypes(int songNumber, String name) {
		List<Integer> types = new ArrayList<Integer>();
		for (int type = 0; type < 10; type++) {
			if (!vn.com.telremex.search2.SongSearch.loadByNames(String.valueOf(songNumber), String.valueOf(type), instance).isEmpty()) {
				types.add(type);
			}
		}
		return types;
	}

	// Layout variants of the search bar (GroupSearch, TouchDeleteSearchView): the wide YouTube bar and the compact bar.
	public static boolean youtubeWideLayout, compactLayout;
	// Touch handling of the song lists: 0 lets a short list send its songs by dragging down (SongFollowFragment, TouchKhieuVuView).
	public static int touchMode;
	// Colour-lyric screen: the machine plays its video locally, streams it through Wowza, and the
	// background video is kept on the machine's clock.
	public static boolean localMode, wowzaEnabled, videoSyncEnabled;
	// Device and screen state read and written by the main screen and its helpers (Touch/touchcontrol)
	public static boolean adminFlag, autoClearSearch, autoReconnect, confirmBeforeAdd, confirmEnabled, danceEnabled, danceListEnabled;
	public static boolean danceSupported, dataSynced, deviceLinked, downloadDisabled, downloadingList, everConnected; // everConnected: the "isEverConnect" preference
	// flowerApiAvailable: the machine reports its sound switch (status flower state 1 or 2); the switch then goes to it (command 38).
	public static boolean everConnected2, flowerApiAvailable, flowerBusy, hasDanceFeature, hasHdd, hasInternet, hasOfflineFeature;
	public static boolean idleCheckEnabled, ignoreCommand, isDanceMode, isDownloading, isFirstLoad;
	public static boolean isForeground, isKeyboardShowing, isKhieuVuMode, isServerConnected, isStandardDevice, isStarted, isType16;
	public static boolean isType8, isType9, isUpdating, isUserEnabled, kartrolConnected, keyToggleSupported, languagesInitialized;
	public static boolean lockControls, needFullSync, needRebuildDatabase, needsReload, newFirmware, onlineSearch, realKeyboard, remoteLocked;
	public static boolean scoreStopped, screenReady, searchEnabled, searchInputEnabled, searchNewYtAllow, searchNewYtAllowFlag, showFlower, silentUpdate;
	public static boolean useSystemKeyboard, userListHidden, userRestricted, viralEnabled, youTubeDownloadBusy;
	public static boolean youTubeDownloadPending, youtubeDownloading, youtubeListEnabled;
	public static int addSongVersionLimit, connectPhase, connectState, connectionState, connectionType, controlData, controlMask;
	public static int currentPage, currentScreen, currentSongId, danceListMinVersion, danceMinVersion, danceModeMinVersion;
	public static int danceScreenType, danceStatus, danceVersion, defaultLevel, defaultMode, deviceSubModel, downloadingSongId, hiddenListStamp;
	public static boolean isDemoMode, isGuestMode;
	public static boolean lockEnabled, lockEnabledCache; // lock state from the status poll (PlayerState.bit11)
	public static int idleTimeoutSeconds, keyListMinVersion, khieuVuMinVersion, launchCount, launchState;
	public static int linkState, listOfflineKeyMinVersion, listOfflineVersion, lockFlagsCache, mediaType, midiLyricVersion, minDanceFirmwareVersion;
	public static int minKeyVersion, modelType, offlineDownloadMinVersion, onlineMinVersion, playState, playTime, playingSongId;
	public static boolean restrictedMode;
	public static int savedType, screenFlags, screenMode, screenSubMode, selectMode, selectedCount, selectedIndex;
	public static int selectedSongId, selectedType, serverModel, serverVersion, sessionLimit, soundCloudMinVersion, sourceType, syncCount;
	public static int syncStatus, themeType, tocCheckCount, tocType, totalCount, youtubeDownloadSongId;
	public static int youtubeListVersion, youtubeMinVersion;
	public static long failTime, lastActionTime, lastActivityTime, lastCancelTime, lastDownloadErrorTime, lastDownloadTime, lastErrorTime, lastUpdateCheckTime;
	public static long lastUpdateTime, lastVideoResetTime, last_y4d_call, startTime;
	public static String defaultSearchText;
	public static int starPrimaryDefault, starSecondaryDefault, starTertiaryDefault;
	public static boolean newSongTable;
	public static long lastDatabaseRefreshTime;
	// App settings panel (SetttingApp) and settings overlay (SettingAll): switches kept in the preferences.
	public static boolean admOnline, advSong = true, popSetting, admYouTube, touchSetting, soundSetting, popupEnabled;
	// Sleep timer in minutes (0, 10, 30, 60, 120).
	public static long sleepTime;
	public static boolean syncWithDevice;
	// True while a full-screen song dialog (hidden / online songs) is open.
	public static boolean dialogShowing;
	// Songs of the machine's online list (sk90xx).
	public static ArrayList<vn.com.telremex.model.SongItem> songList = new ArrayList<vn.com.telremex.model.SongItem>();
	// Song list rows: list type, priority marks, large-screen sizes and long press.
	public static int typeList;
	public static boolean priorityEnabled, isLargeScreen, longClickEnabled = true;
	// Level chosen in the settings panel, kept in the preferences as the default level.
	public static int level;

	public static void setLevel(int value) {
		level = value;
		SettingsHelper.setDefaultLevel(value);
	}

	// The machine's playlist as last received; rows show a song's place in it.
	private ArrayList<vn.com.telremex.model.SongItem> playlist = new ArrayList<vn.com.telremex.model.SongItem>();

	public void setPlaylist(ArrayList<vn.com.telremex.model.SongItem> songs) {
		this.playlist = songs;
	}

	public ArrayList<vn.com.telremex.model.SongItem> getPlaylist() {
		return this.playlist;
	}

	// Index of the song in the playlist (an entry matches the song's number and type), or -1.
	public int getPlaylistIndex(vn.com.telremex.model.SongItem song) {
		for (int i = 0; playlist != null && i < playlist.size(); i++) {
			if (playlist.get(i).equals(song)) {
				return i;
			}
		}
		return -1;
	}

	// Whether the song (number, group, type) is already in the playlist.
	public boolean isSongInList(String songId, String groupId, int type) {
		vn.com.telremex.model.SongItem song = new vn.com.telremex.model.SongItem(Integer.parseInt(groupId), type);
		song.songId = Integer.parseInt(songId);
		return getPlaylistIndex(song) != -1;
	}

	// The playlist of the last status poll: an edit's reply (onPlaylistLoaded) sets playlist before the
	// status shows it, so a change is told against the last status.
	private ArrayList<vn.com.telremex.model.SongItem> statusPlaylist;

	// The playlist from the status poll's entries (start song type, end number); true when it changed.
	public boolean updatePlaylist(ArrayList<Range> entries) {
		ArrayList<vn.com.telremex.model.SongItem> songs = new ArrayList<vn.com.telremex.model.SongItem>();
		for (Range range : entries) {
			songs.add(new vn.com.telremex.model.SongItem(range.end, range.start));
		}
		boolean changed = this.statusPlaylist == null || this.statusPlaylist.size() != songs.size();
		for (int i = 0; !changed && i < songs.size(); i++) {
			changed = this.statusPlaylist.get(i).groupId != songs.get(i).groupId || this.statusPlaylist.get(i).rank != songs.get(i).rank;
		}
		this.statusPlaylist = songs;
		this.playlist = songs;
		return changed;
	}
	// The main screen runs samba.StreamService (the local SMB stream) while it lives.
	public static boolean useStreamService = true;
	// True while a result cell's popup is open (YouTube search tab).
	public static boolean isPopupShowing;
	// YouTube search through the NewPipe extractor while the web check allows it (SearchNewYTAllowTask); after more
	// than 3 failures (newSearchCount) the Data API is used.
	public static boolean useNewSearch = true;
	public static int newSearchCount;
	// Hi-W panel state and the machine's Wi-Fi settings and versions (Touch.Hi_W), and the lock that
	// keeps the Hi-W inputs from reacting to focus changes while nonzero.
	public static vn.com.telremex.Touch.Hi_W.HiwConfig hiwConfig;
	public static vn.com.telremex.Touch.Hi_W.WifiSettingInfo wifiSettingInfo;
	public static vn.com.telremex.Touch.Hi_W.WifiVersionInfo wifiVersionInfo;
	public static int inputLock;
	// Block-command panel: the machine's firmware version, the lock code and value of the mode
	// choice, and the score percent chosen there.
	public static int firmwareVersion;
	public static int commandCode;
	public static int commandValue;
	private static int scorePercent;

	public static void setScorePercent(int percent) {
		scorePercent = percent;
	}

	public static int getStateView() {
		return scorePercent;
	}

	public static int getCurrentMedium() {
		return commandCode == 0 ? 0 : 1;
	}

	public static boolean isCommandEnabled() {
		return commandValue != -1;
	}

	// Writes the Hi-W settings to the machine (CMD_SET_CONFIGWIFI); the reply arrives as onGText("HIW_SETTING").
	public void sendStationInfo(vn.com.telremex.Touch.Hi_W.WifiSettingInfo info) {
		this.networkSocket.playTask = new WifiConfigTask(this.networkSocket, this);
		this.networkSocket.playTask.execute(new String[]{"1", String.valueOf(info.mode), info.stationId, info.stationPass,
				info.apId, info.apPass, info.passConnect, info.passAdmin});
	}
	// The list and row the user last opened (a singer, a song list) on the touch screen.
	public vn.com.telremex.Touch.touchcontrol.TrackInfo2 trackInfo;
	public void setTrackInfo(vn.com.telremex.Touch.touchcontrol.TrackInfo2 info) {
		trackInfo = info;
	}

	// Inside a list opened from another (a singer's songs, a song type's songs): the main screen shows the way back.
	public boolean isInMyGroup() {
		return trackInfo != null;
	}

	// Back on a top-level tab: no opened list is kept.
	public void refresh() {
		trackInfo = null;
	}

	// The status the machine last reported (status poll).
	private PlayerState lastStatus;

	// Whether the machine locks this remote: by its lock bit (extended-info machines) ...
	public boolean checkExtendedLock() {
		return lastStatus != null && lastStatus.bit11;
	}

	// ... or, on the others, by any control its lock mask disables.
	public boolean checkLock() {
		return lastStatus != null && ~lastStatus.gain != 0;
	}

	// The picture update (update_t.xml, then the pictures) runs until showUpdatePicPopup clears this.
	public void beginPictureUpdate() {
		isUpdating = true;
	}

	// This phone's address on the Wi-Fi network, or null when it is not on one.
	public String getWifiAddress() {
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi == null || !wifi.isWifiEnabled() ? 0 : wifi.getConnectionInfo().getIpAddress();
		return ip == 0 ? null : String.format("%d.%d.%d.%d", ip & 0xFF, (ip >> 8) & 0xFF, (ip >> 16) & 0xFF, (ip >> 24) & 0xFF);
	}

	// Leaving the machine: the song lists taken from it are dropped and its list versions forgotten,
	// so the next machine's lists are all loaded again.
	public void resetSongData() {
		playlistVersion = favoriteVersion = deletedVersion = 0;
		hiddenSongs.clear();
		deletedSongs.clear();
		onlineSongs.clear();
		offlineDownloadIds.clear();
		pendingSong = null;
		dataSynced = false;
	}

	// The machine's offline download list YOUTUBELIST (download 69 "YOUTUBELIST"): song ids as 3-byte
	// big-endian numbers, the form of HIDDENLIST.
	public static void loadOfflineDownloadList(byte[] data) {
		offlineDownloadIds.clear();
		for (int at = 0; at + 3 <= data.length; at += 3) {
			offlineDownloadIds.add(((data[at] & 0xFF) << 16) | ((data[at + 1] & 0xFF) << 8) | (data[at + 2] & 0xFF));
		}
	}

	// The same list as listOffline.txt (download 76): one song id a line.
	public static void parseOfflineList(String text) {
		offlineDownloadIds.clear();
		for (String line : text.split("\\s+")) {
			if (line.length() > 0) {
				offlineDownloadIds.add(Integer.parseInt(line));
			}
		}
	}
	// Machine model flags read by the device header views.
	public static boolean isCloudBox, isSb801, isKm4, isSmallTitle;
	// The song list's load-without-scrolling switch (the colour theme is themeType: 0, 3, 4 ...).
	public static boolean autoScroll;
	// Listening socket of WebServer.LocalWebServer (firmware files for the machine).
	public static java.net.ServerSocket serverSocket;
	public static final String TAG = "MyApplication";
	// Download command codes (the same table as the stand-in machine's)
	static final int DOWNLOAD_MIDI = 41;
	static final int DOWNLOAD_NAMED = 69;
	static final int DOWNLOAD_DATABASE = 70;
	static final int DOWNLOAD_SAMBA_LIST = 71;
	static final int DOWNLOAD_HIDDEN_LIST = 72;
	static final int DOWNLOAD_WHEEL_DATA = 73;
	static final int DOWNLOAD_WHEEL_IMAGE = 74;
	static final int DOWNLOAD_YOUTUBE_LIST = 75;
	static final int DOWNLOAD_OFFLINE_LIST = 76;
	static final int DOWNLOAD_LYRICS = 79;
	static final int DOWNLOAD_UPDATE_INFO = 80;
	// Status poll period while connected
	static final long POLL_PERIOD_MS = 1000;
	private static final int TEXT_ADMIN = 1;
	private static final int TEXT_SSIDS = 2;

	private static MyApplication instance;
	public static ToggleListener networkStateListener;
	public static int deviceType;
	public static boolean useFlaggedQuery;
	public static int commandMediumFlags; // block-command medium bits, two per control button (Touch*View)
	public static boolean strictMediumCheck; // any non-zero block medium locks a control button

	public PlaybackListener playbackListener;
	public DeviceInfo connectedServer;
	private NetworkSocket networkSocket;
	private Timer networkTimer;
	private ArrayList<DeviceInfo> deviceList;
	private MessageListener messageListener;
	private ValueListener valueListener;
	private ServerInfoCallback serverInfoCallback;
	private RoomInfoCallback roomInfoCallback;
	private TokenListener tokenListener;
	private CodeListener codeListener;
	private IntegerListCallback integerListCallback;
	private NameListener nameListener;
	private InputListener inputListener;
	private ResultListener resultListener;
	private int pendingText;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SettingsHelper.init(this);
		this.networkSocket = new NetworkSocket(this);
		this.networkTimer = new Timer(true);
		this.networkTimer.schedule(new NetworkCheckTask(this), 0, 5000);
		loadConnectedServer();
	}

	// --- network state ---

	public static boolean isNetworkAvailable() {
		if (instance == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkNetworkStatus(String ip) {
		if (ip == null || ip.length() == 0 || !isNetworkAvailable()) {
			return false;
		}
		try {
			return InetAddress.getByName(ip).isReachable(2000);
		} catch (Exception e) {
			return false;
		}
	}

	static void refreshConnection(MyApplication application) {
		new ServerConnectTask(application).execute();
	}

	static void handleServerMessage(MyApplication application, String message) {
		if (application.messageListener != null) {
			application.messageListener.onMessage(message);
		}
	}

	// --- connection ---

	public void startDiscovery() {
		new DiscoveryTask(this.networkSocket, this).execute();
	}

	public ArrayList<DeviceInfo> getDeviceList() {
		return this.deviceList;
	}

	public void setDeviceList(ArrayList<DeviceInfo> list) {
		this.deviceList = list;
	}

	public boolean isDeviceFound() {
		return this.deviceList != null && !this.deviceList.isEmpty();
	}

	public DeviceInfo getDeviceInfo() {
		return this.connectedServer;
	}

	public void setDeviceInfo(DeviceInfo device) {
		this.connectedServer = device;
	}

	// Connects to the current device record with its password (none: only the device name is asked)
	public void connect() {
		if (this.connectedServer == null || this.connectedServer.address == null) {
			return;
		}
		disconnect();
		this.networkSocket.heartbeatTask = new ConnectTask2(this.networkSocket, this);
		String pass = this.connectedServer.password;
		if (pass == null || pass.length() == 0) {
			this.networkSocket.heartbeatTask.execute(new String[]{this.connectedServer.address});
		} else {
			this.networkSocket.heartbeatTask.execute(new String[]{this.connectedServer.address, pass});
		}
	}

	public void connect(String address, String password) {
		DeviceInfo device = new DeviceInfo();
		device.address = address;
		device.password = password;
		if (this.connectedServer != null && address != null && address.equals(this.connectedServer.address)) {
			device.name = this.connectedServer.name;
		}
		this.connectedServer = device;
		connect();
	}

	public void disconnect() {
		this.networkSocket.stopTimers();
		if (this.networkSocket.heartbeatTask != null) {
			this.networkSocket.heartbeatTask.cancel(true);
			this.networkSocket.heartbeatTask = null;
		}
		Socket socket = this.networkSocket.socket;
		this.networkSocket.socket = null;
		this.networkSocket.busy = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// The open device link, or null when not connected
	public Socket getConnection() {
		Socket socket = this.networkSocket.socket;
		return socket != null && socket.isConnected() ? socket : null;
	}

	public boolean loadConnectedServer() {
		String address = SettingsHelper.getAddress();
		if (address == null || address.length() == 0) {
			return false;
		}
		DeviceInfo device = new DeviceInfo();
		device.address = address;
		device.name = SettingsHelper.getName();
		device.password = SettingsHelper.getPassword();
		this.connectedServer = device;
		return true;
	}

	public void saveConnectedServer() {
		if (this.connectedServer == null) {
			return;
		}
		SettingsHelper.setDeviceName(this.connectedServer.name);
		SettingsHelper.setIpAddress(this.connectedServer.address);
		SettingsHelper.setPassword(this.connectedServer.password);
	}

	// The status poll stops while the song database is replaced, and starts again after.
	public void pauseUpdates() {
		this.networkSocket.stopTimers();
	}

	public void resumeUpdates() {
		if (getConnection() != null) {
			startPolling();
		}
	}

	public void hideKeyboard(android.widget.EditText input) {
		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
	}

	// The soft keyboard goes away when the input loses focus.
	public void bindInput(android.widget.EditText input) {
		input.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(android.view.View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard((android.widget.EditText) v);
				}
			}
		});
	}

	private void startPolling() {
		this.networkSocket.stopTimers();
		this.networkSocket.timer = new Timer(true);
		this.networkSocket.timer.schedule(new PollTimerTask(this.networkSocket, this), 0, POLL_PERIOD_MS);
	}

	// --- listeners ---

	public void setPlaybackListener(PlaybackListener listener) {
		this.playbackListener = listener;
	}

	public void setMessageListener(MessageListener listener) {
		this.messageListener = listener;
	}

	public void setValueListener(ValueListener listener) {
		this.valueListener = listener;
	}

	public void setListener(ServerInfoCallback listener) {
		this.serverInfoCallback = listener;
	}

	public void setListener(RoomInfoCallback listener) {
		this.roomInfoCallback = listener;
	}

	public void setListener(NameListener listener) {
		this.nameListener = listener;
	}

	public void setListener(InputListener listener) {
		this.inputListener = listener;
	}

	public void setListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public void setResultStringCallback(TokenListener listener) {
		this.tokenListener = listener;
	}

	public void setCodeListener(CodeListener listener) {
		this.codeListener = listener;
	}

	public void setIntegerListCallback(IntegerListCallback listener) {
		this.integerListCallback = listener;
	}

	// --- remote control ---

	public void sendCommand(byte command, int value) {
		new RemoteControlTask(this.networkSocket, this, command, value).execute();
	}

	// An IR key of the device's remote
	public void sendCommand(byte key) {
		new RemoteCommandTask(this.networkSocket, this, false, key, 0).execute();
	}

	// Starts the device's firmware update ("2")
	public void sendCommand(String value) {
		this.networkSocket.lyricTask = new FirmwareUpdateTask(this.networkSocket, this);
		this.networkSocket.lyricTask.execute(new String[]{value});
	}

	// --- playlist, TOC and hidden list ---

	public void addSong(int songId, int type, int position) {
		new SyncPlaylistTask(this.networkSocket, this).execute(new Integer[]{0, type, songId, position});
	}

	public void addSongFirst(int songId, int type, int position) {
		if (dial(1, songId, type)) {
			return;
		}
		new SyncPlaylistTask(this.networkSocket, this).execute(new Integer[]{1, type, songId, position});
	}

	public void playSong(int songId, int type) {
		if (dial(4, songId, type)) {
			return;
		}
		new SyncPlaylistTask(this.networkSocket, this).execute(new Integer[]{2, type, songId, 0});
	}

	// A Kartrol machine (device types 1 and 3) takes a song by its number keyed on its IR remote (remote 0,
	// as sendCommand(byte)): op 1 adds it first, op 4 plays it.
	private boolean dial(int op, int songId, int type) {
		if (deviceType != 1 && deviceType != 3) {
			return false;
		}
		new RemotePlaylistTask(this.networkSocket, this, false).execute(new Integer[]{op, type, songId, 0, 0});
		return true;
	}

	// Plays the playlist entry at position; position -1 plays the song now.
	public void playSongAt(int songId, int type, int position) {
		if (position < 0) {
			playSong(songId, type);
		} else {
			new SyncPlaylistTask(this.networkSocket, this).execute(new Integer[]{4, type, songId, position});
		}
	}

	// Removes the song's first entry from the playlist.
	public void removeSong(int songId, int type) {
		new SyncPlaylistTask(this.networkSocket, this).execute(new Integer[]{3, type, songId, 255});
	}

	public void changeSongType(int songId, int type, int position) {
		new SyncPlaylistTask(this.networkSocket, this).execute(new Integer[]{6, type, songId, position});
	}

	public void addYoutubeSong(String videoId, String title) {
		new SyncPlaylistTask(this.networkSocket, this, videoId, title, 0).execute(new Integer[]{11, 0});
	}

	public void insertYoutubeSong(String videoId, String title, int index) {
		new SyncPlaylistTask(this.networkSocket, this, videoId, title, index).execute(new Integer[]{11, 1});
	}

	// The 48-byte record followed by the picture's address
	public void addYoutubeSongWithImage(String videoId, String title, String imageUrl) {
		new SyncPlaylistTask(this.networkSocket, this, videoId, title, 0, imageUrl).execute(new Integer[]{12, 0});
	}

	public void insertYoutubeSongWithImage(String videoId, String title, int index, String imageUrl) {
		new SyncPlaylistTask(this.networkSocket, this, videoId, title, index, imageUrl).execute(new Integer[]{12, 1});
	}

	// Asks the machine to download the YouTube song with this id (type 0) or to keep it (type 1).
	public void updateFavoriteSong(int songId, int type) {
		this.networkSocket.pollTask = new YoutubeDownloadTask(this.networkSocket, this, songId, type);
		this.networkSocket.pollTask.execute(new String[]{"0"});
	}

	public void sendQueue(ArrayList<Range> ranges) {
		new PlaylistSortTask(this.networkSocket, this, ranges).execute();
	}

	public void addSongs(int location, int[] songIds) {
		this.networkSocket.writeTask = new TocModifyTask(this.networkSocket, this, location, songIds);
		this.networkSocket.writeTask.execute();
	}

	public void addManySongs(int location, int[] songIds) {
		this.networkSocket.writeTask = new TocModifyTask(this.networkSocket, this, location, songIds);
		this.networkSocket.writeTask.useNewFormat();
		this.networkSocket.writeTask.execute();
	}

	public void setHiddenList(ArrayList<Integer> songIds, int expand) {
		this.networkSocket.pauseTask = new SendHiddenSongsTask(this.networkSocket, this);
		this.networkSocket.pauseTask.setSongIds(songIds);
		this.networkSocket.pauseTask.execute(new String[]{"0", String.valueOf(expand)});
	}

	// --- downloads from the device ---

	private void download(String path, int code, String body) {
		FileDownloadTask task = new FileDownloadTask(this.networkSocket, this);
		if (body == null) {
			task.execute(new String[]{path, String.valueOf(code)});
		} else {
			task.execute(new String[]{path, String.valueOf(code), body});
		}
	}

	public void downloadMidi(String path) {
		download(path, DOWNLOAD_MIDI, null);
	}

	public void downloadFile(String path, String name) {
		download(path, DOWNLOAD_NAMED, name);
	}

	public void downloadDatabase(String path) {
		download(path, DOWNLOAD_DATABASE, null);
	}

	public void downloadSambaList(String path) {
		download(path, DOWNLOAD_SAMBA_LIST, null);
	}

	public void downloadHiddenList(String path) {
		download(path, DOWNLOAD_HIDDEN_LIST, null);
	}

	public void downloadWheelData(String path) {
		download(path, DOWNLOAD_WHEEL_DATA, null);
	}

	public void downloadWheelImage(String path) {
		download(path, DOWNLOAD_WHEEL_IMAGE, null);
	}

	public void downloadYoutubeList(String path) {
		download(path, DOWNLOAD_YOUTUBE_LIST, null);
	}

	public void downloadOfflineList(String path) {
		download(path, DOWNLOAD_OFFLINE_LIST, null);
	}

	public void downloadLyrics(String path) {
		download(path, DOWNLOAD_LYRICS, null);
	}

	public void downloadUpdateInfo(String path) {
		download(path, DOWNLOAD_UPDATE_INFO, null);
	}

	// Asks the device to download a song itself (YouTube / online)
	public void addDownload(DownloadInfo info, int type) {
		this.networkSocket.pollTask = new YoutubeDownloadTask(this.networkSocket, this, info, type);
		this.networkSocket.pollTask.execute(new String[]{"0"});
	}

	public void sendDownloadList(DownloadInfo info, ArrayList<String> files) {
		this.networkSocket.pollTask = new YoutubeDownloadTask(this.networkSocket, this, info, files);
		this.networkSocket.pollTask.execute(new String[]{"0"});
	}

	// --- one-shot queries and settings ---

	public void requestDeviceInfo() {
		new DeviceInfoTask(this.networkSocket, this).execute();
	}

	public void requestRoomInfo() {
		this.networkSocket.playTask = new WifiConfigTask(this.networkSocket, this);
		this.networkSocket.playTask.execute(new String[]{"0"});
	}

	public void requestResultString() {
		this.pendingText = TEXT_SSIDS;
		this.networkSocket.recordTask = new SsidListTask(this.networkSocket, this);
		this.networkSocket.recordTask.execute();
	}

	public void requestAdmin() {
		this.pendingText = TEXT_ADMIN;
		this.networkSocket.deviceTask = new GetPassAdminTask(this.networkSocket, this);
		this.networkSocket.deviceTask.execute();
	}

	public void sendControlMask(String code, String value) {
		this.networkSocket.pitchTask = new SetAdminControlTask(this.networkSocket, this);
		this.networkSocket.pitchTask.execute(new String[]{code, value});
	}

	public void sendControlData(String code, String value) {
		this.networkSocket.scoreTask = new OnOffControlTask(this.networkSocket, this);
		this.networkSocket.scoreTask.execute(new String[]{code, value});
	}

	public void sendOffUserList(String code, boolean off) {
		this.networkSocket.echoTask = new UserListControlTask(this.networkSocket, this);
		this.networkSocket.echoTask.execute(new String[]{off ? "1" : "0", code});
	}

	public void requestDeviceUser() {
		new DeviceUserTask(this.networkSocket, this).execute();
	}

	// The two caption lines shown on the device, read back from it (blocks until the reply)
	public String getHello() {
		return this.networkSocket.sendAndWait(this);
	}

	public String[] getGreeting() {
		String caption = getHello();
		return caption == null ? new String[0] : caption.split("\n");
	}

	public void sendHello(String line1, String line2) {
		new CaptionTask(this.networkSocket, this).execute(new String[]{"1", line1 + "\n" + line2});
	}

	public void requestIntegerList() {
		this.networkSocket.resumeTask = new ScoreTask(this.networkSocket, this);
		this.networkSocket.resumeTask.execute();
	}

	public void requestSyncTime() {
		new SyncTimeTask(this.networkSocket, this).execute();
	}

	public void requestVideoLink(String songId, String type) {
		this.networkSocket.seekTask = new VideoLinkTask(this.networkSocket, this, songId, type);
		this.networkSocket.seekTask.execute();
	}

	public void requestUsbStorage(int type) {
		this.networkSocket.loadTask = new UsbStorageTask(this.networkSocket, this);
		this.networkSocket.loadTask.execute(new String[]{"0", String.valueOf(type)});
	}

	public void requestSongUsb(String songIndex) {
		this.networkSocket.saveTask = new SongUsbTask(this.networkSocket, this, songIndex);
		this.networkSocket.saveTask.execute();
	}

	public void sendFlowerInfo(String name, int type, int level) {
		this.networkSocket.songTask = new SetFlowerTask(this.networkSocket, this, name, type, level);
		this.networkSocket.songTask.execute(new String[]{"0"});
	}

	public void sendFlowerRoll() {
		this.networkSocket.replyTask = new LuckyRollTask(this.networkSocket, this);
		this.networkSocket.replyTask.execute(new String[]{"0"});
	}

	public void sendFlowerClose() {
		this.networkSocket.commandTask = new SocketCommandTask(this.networkSocket, this);
		this.networkSocket.commandTask.execute(new String[]{"0"});
	}

	// --- KaraokeListener: device task results to the app's listeners ---

	@Override
	public void onBegin() {
	}

	@Override
	public void onBeginText(String msg) {
		if (this.pendingText == TEXT_SSIDS) {
			if (this.tokenListener != null) {
				this.tokenListener.onToken(msg);
			}
		} else if (this.messageListener != null) {
			this.messageListener.onMessage(msg);
		}
	}

	@Override
	public void onBoolResult(boolean result, PlayerState state) {
		this.lastStatus = state;
		if (this.playbackListener != null) {
			this.playbackListener.onStatusInfo(result, state);
		}
	}

	@Override
	public void onBoolText(boolean result, String msg) {
		if (this.playbackListener != null) {
			this.playbackListener.onStatus(result, msg);
		}
	}

	// The device link is lost
	@Override
	public void onCancel() {
		if (this.playbackListener != null) {
			this.playbackListener.onPause2();
		}
	}

	@Override
	public void onCancelText(String msg) {
		if (this.valueListener != null) {
			this.valueListener.onValue(msg);
		}
	}

	@Override
	public void onErrorCode(int errorCode) {
		if (this.playbackListener != null) {
			this.playbackListener.onVolume(errorCode);
		}
	}

	// The device did not answer in time
	@Override
	public void onFinish() {
		if (this.playbackListener != null) {
			this.playbackListener.onStop2();
		}
	}

	@Override
	public void onFinishText(String msg) {
		if (this.codeListener != null) {
			this.codeListener.onCode(msg);
		}
	}

	@Override
	public void onFlagResult(Boolean result, boolean flag1, String flag2) {
		if (this.connectedServer != null) {
			this.connectedServer.name = flag2;
		}
		if (this.playbackListener != null) {
			this.playbackListener.onNotify(result, flag1, flag2);
		}
	}

	@Override
	public void onStatusText(String msg) {
	}

	@Override
	public void onInfoText(String msg) {
	}

	@Override
	public void onNoticeText(String msg) {
	}

	@Override
	public void onUpdateText(String msg) {
	}

	@Override
	public void onMessage(String msg) {
		if (this.playbackListener != null) {
			this.playbackListener.onQueueAdd(msg);
		}
	}

	// Login finished: header.status 0 means logged in
	@Override
	public void onParsed(PacketHeader header, int firmwareVersion, int deviceType) {
		MyApplication.firmwareVersion = firmwareVersion;
		if (header != null && header.status == 0) {
			saveConnectedServer();
			startPolling();
		}
		if (this.playbackListener != null) {
			this.playbackListener.onTrackChanged(header, firmwareVersion, deviceType);
		}
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onResetText(String msg) {
		if (this.playbackListener != null) {
			this.playbackListener.onError(msg);
		}
	}

	@Override
	public void onSessionStart() {
	}

	@Override
	public void onSongData(String song, int songType, String filePath, String fileName, String acFilePath,
			String acFileName, String lrcFilePath, String lrcFileName) {
		if (this.roomInfoCallback != null) {
			this.roomInfoCallback.onRoomInfo(song, songType, filePath, fileName, acFilePath, acFileName,
					lrcFilePath, lrcFileName);
		}
	}

	@Override
	public void onSongDetail(String name, String artistId, String albumId, String fileId, int replyId) {
		if (this.serverInfoCallback != null) {
			this.serverInfoCallback.onServerInfo(name, artistId, albumId, fileId, replyId);
		}
	}

	@Override
	public void onSongList(ArrayList<DeviceInfo> songList) {
		this.deviceList = songList;
		if (this.playbackListener != null) {
			this.playbackListener.onListLoaded(songList);
		}
	}

	@Override
	public void onIdList(List<Integer> idList) {
		if (this.integerListCallback != null) {
			this.integerListCallback.onIdsChanged(idList);
		}
	}

	@Override
	public void onTimeout() {
	}

	@Override
	public void onTimeoutText(String msg) {
		if (this.tokenListener != null) {
			this.tokenListener.onToken(msg);
		}
	}

	@Override
	public void onProgress(int current, int total) {
		if (this.playbackListener != null) {
			this.playbackListener.onProgress(current, total);
		}
	}

	// The machine's playlist after an edit: one id per entry (0 for a YouTube entry). An entry
	// keeps the song type it had in the playlist before.
	@Override
	public void onPlaylistLoaded(int[] ids) {
		ArrayList<vn.com.telremex.model.SongItem> songs = new ArrayList<vn.com.telremex.model.SongItem>();
		for (int id : ids) {
			int type = 0;
			for (int i = 0; this.playlist != null && i < this.playlist.size(); i++) {
				if (this.playlist.get(i).groupId == id) {
					type = this.playlist.get(i).rank;
					break;
				}
			}
			songs.add(new vn.com.telremex.model.SongItem(id, type));
		}
		for (vn.com.telremex.zktv.main.SongEventListener listener : songEventListeners) {
			for (vn.com.telremex.model.SongItem song : songs) {
				if (this.playlist == null || !this.playlist.contains(song)) {
					listener.onSongAdded(song);
				}
			}
			for (int i = 0; this.playlist != null && i < this.playlist.size(); i++) {
				if (!songs.contains(this.playlist.get(i))) {
					listener.onSongRemoved(this.playlist.get(i));
				}
			}
		}
		this.playlist = songs;
	}

	@Override
	public void onTocModifyResult(String result) {
		if (this.nameListener != null) {
			this.nameListener.onName(result);
		}
	}

	@Override
	public void onSongUsbResult(String path) {
		if (this.resultListener != null) {
			this.resultListener.onResultText(path);
		}
	}

	@Override
	public void onHText(String path) {
		if (this.inputListener != null) {
			this.inputListener.onInput(path);
		}
	}

	@Override
	public void onGText(String msg) {
		if (this.playbackListener != null) {
			this.playbackListener.onNotice(msg);
		}
	}
}
