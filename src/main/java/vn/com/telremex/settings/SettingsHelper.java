/*
 * Keeps every stored setting in one private SharedPreferences file named "settings", with typed
 * private helpers that the public accessors call. init reads the file once through the application
 * context and caches it in static fields. getInstance and applySettings only call init, and the
 * returned instance holds no state. Many public methods are aliases that read or write the same
 * key under different names, so a key can be reached through several methods. Every accessor
 * except the two discovery getters dereferences prefs and throws NullPointerException until init
 * has run.
 */
package vn.com.telremex.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: one SharedPreferences file read and written through static members.
 * init(Context) must run before any other member.
 */
public final class SettingsHelper {
	// Sleep timer of the settings overlay, in minutes.
	public static void saveSleepTime(long minutes) {
		// Stored as a long; SharedPreferences throws ClassCastException if the same key is later
		// read as an int.
		setLong("sleepTime", minutes);
	}

	/**
	 * Set only once, by init, and never cleared; preferences refers to the same object, so either
	 * name reads the same file.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences preferences;
	/**
	 * Created once by init; all the data lives in the static prefs, so every caller shares the
	 * same state.
	 */
	private static SettingsHelper instance;

	private SettingsHelper() {
	}

	public static SettingsHelper init(Context context) {
		// Once prefs is set, later calls keep the first file and skip the lookup. Taking the
		// application context means the cached object does not hold on to a caller's Activity.
		if (prefs == null) {
			prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
			preferences = prefs;
		}
		if (instance == null) {
			instance = new SettingsHelper();
		}
		return instance;
	}

	/**
	 * Like applySettings below, this only runs init, so any of the three can be the first call.
	 */
	public static SettingsHelper getInstance(Context context) {
		return init(context);
	}

	public static void applySettings(Context context) {
		init(context);
	}

	/**
	 * Each getter returns its default when the key is absent. A key that was stored with a
	 * different type throws ClassCastException instead.
	 */
	private static int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	private static void setInt(String key, int value) {
		// commit() writes to disk before it returns, so a read right after sees the value. Each
		// setter opens its own editor, so saving several settings means several separate writes.
		prefs.edit().putInt(key, value).commit();
	}

	private static long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	private static void setLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	private static String getString(String key) {
		// The empty-string default gives callers "" rather than null for text that was never
		// saved.
		return prefs.getString(key, "");
	}

	private static void setString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private static void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	// --- Saved device ---

	public static void setDeviceName(String name) {
		setString("deviceName", name);
	}

	public static String getName() {
		return getString("deviceName");
	}

	public static void setIpAddress(String address) {
		setString("ipAddress", address);
	}

	public static String getAddress() {
		return getString("ipAddress");
	}

	/**
	 * getCode and getDeviceId both return the saved address, the same value as getAddress.
	 */
	public static String getCode() {
		return getAddress();
	}

	public static String getDeviceId() {
		return getAddress();
	}

	public static void setPassword(String password) {
		setString("password", password);
	}

	public static String getPassword() {
		return getString("password");
	}

	public static void setSerial(String serial) {
		setString("serial", serial);
	}

	public static void setModelCode(int modelCode) {
		setInt("modelCode", modelCode);
	}

	public static int getModel() {
		return getInt("modelCode", 0);
	}

	public static int getFirmware() {
		return getInt("firmware", 0);
	}

	public static int getPort() {
		// Uses the same default as getDiscoveryPort, so an unsaved port and the discovery port
		// match.
		return getInt("port", 21111);
	}

	public static String getKey() {
		return getString("key");
	}

	public static int getTimeout() {
		return getInt("timeout", 10000);
	}

	// The type of the saved device; it also picks the main screen (4: KTV, else touch)
	public static int getDeviceType() {
		return getInt("deviceType", 0);
	}

	public static void setDeviceType(int type) {
		setInt("deviceType", type);
	}

	/**
	 * getMode and setMode read and write the deviceType key, so they are the same value as
	 * getDeviceType.
	 */
	public static int getMode() {
		return getDeviceType();
	}

	public static void setMode(int mode) {
		setDeviceType(mode);
	}

	// The device type (0 or 6) the local song database was imported for
	public static int getLastDeviceType() {
		// The -1 default lets callers tell "no import recorded" apart from types 0 and 6.
		return getInt("lastDeviceType", -1);
	}

	/**
	 * setDeviceModel, setMediaType and saveMode all write lastDeviceType, the key that
	 * getLastDeviceType reads.
	 */
	public static void setDeviceModel(int type) {
		setInt("lastDeviceType", type);
	}

	public static void setMediaType(int type) {
		setDeviceModel(type);
	}

	public static void saveMode(int type) {
		setDeviceModel(type);
	}

	public static boolean isLastMidiData() {
		return prefs.getBoolean("lastMidiData", false);
	}

	/**
	 * setBtFlag and saveFlag write the key that isLastMidiData reads.
	 */
	public static void setBtFlag(boolean flag) {
		setBoolean("lastMidiData", flag);
	}

	public static void saveFlag(boolean flag) {
		setBtFlag(flag);
	}

	public static int getScreenMode() {
		return getInt("screenMode", 0);
	}

	public static String getStoredKey() {
		return getString("strListOffline_SK90xx");
	}

	// --- The four words that describe the local song database (slots 1..4) ---

	public static void saveWord(int value, int slot) {
		// The key is built from the slot, so slot 3 is stored under "word3". There is no range
		// check, so slot 0 or 5 simply gets a key of its own.
		setInt("word" + slot, value);
	}

	public static int getWord(int slot) {
		return getInt("word" + slot, 0);
	}

	/**
	 * getHeaderWord, getLocalVersion, getValue and getTocValue all read the same "word"+slot key
	 * as getWord.
	 */
	public static int getHeaderWord(int slot) {
		return getWord(slot);
	}

	public static int getLocalVersion(int slot) {
		return getWord(slot);
	}

	public static int getValue(int slot) {
		return getWord(slot);
	}

	public static int getTocValue(int slot) {
		return getWord(slot);
	}

	public static void setTocValue(int value, int slot) {
		saveWord(value, slot);
	}

	public static void setSlotValue(int value, int slot) {
		saveWord(value, slot);
	}

	public static void saveSlotValue(int value, int slot) {
		saveWord(value, slot);
	}

	public static void saveSlot(int value, int slot) {
		saveWord(value, slot);
	}

	/**
	 * Takes (value, slot) like the other slot setters, not a key name; it writes "word"+slot.
	 */
	public static void putInt(int value, int slot) {
		saveWord(value, slot);
	}

	// --- Versions of the data lists downloaded from the device ---

	public static void setSongVersion(int version) {
		setInt("songVersion", version);
	}

	public static void setSingerVersion(int version) {
		setInt("singerVersion", version);
	}

	public static void setMusicianVersion(int version) {
		setInt("musicianVersion", version);
	}

	public static void setSongTypeVersion(int version) {
		setInt("songTypeVersion", version);
	}

	public static void setPictureVersion(int version) {
		setInt("pictureVersion", version);
	}

	public static void setLyricVersion(int version) {
		setInt("lyricVersion", version);
	}

	public static void setRemixVersion(int version) {
		setInt("remixVersion", version);
	}

	public static void setVideoVersion(int version) {
		setInt("videoVersion", version);
	}

	public static void setDanceVersion(int version) {
		setInt("danceVersion", version);
	}

	public static void setKvVersion(int version) {
		setInt("kvVersion", version);
	}

	public static void setKhieuVuVersion(int version) {
		// setKhieuVuVersion and setKvVersion share the kvVersion key.
		setKvVersion(version);
	}

	public static void setSambaVersion(int version) {
		// The stored key is "sambaData", not a name ending in Version.
		setInt("sambaData", version);
	}

	public static int getHiddenListVersion() {
		return getInt("hiddenListVersion", 0);
	}

	public static void setHiddenListVersion(int version) {
		setInt("hiddenListVersion", version);
	}

	public static void setLuckyDataVersion(int version) {
		// Stored under "luckData"; setWheelDataVersion writes here too, while the image versions
		// use "luckIMG".
		setInt("luckData", version);
	}

	public static void setWheelDataVersion(int version) {
		setLuckyDataVersion(version);
	}

	public static void setLuckyImageVersion(int version) {
		setInt("luckIMG", version);
	}

	public static void setWheelImageVersion(int version) {
		setLuckyImageVersion(version);
	}

	public static int getYoutubeVersion() {
		return getInt("ytVersion", 0);
	}

	public static void setYoutubeVersion(int version) {
		setInt("ytVersion", version);
	}

	/**
	 * setSongListVersion writes ytVersion, the same as setYoutubeVersion.
	 * setYoutubeSongListVersion and setDefaultSongListVersion write the separate ytVersion_SK90xx
	 * key.
	 */
	public static void setSongListVersion(int version) {
		setYoutubeVersion(version);
	}

	public static void setYoutubeVersion90xx(int version) {
		setInt("ytVersion_SK90xx", version);
	}

	public static void setYoutubeSongListVersion(int version) {
		setYoutubeVersion90xx(version);
	}

	public static void setDefaultSongListVersion(int version) {
		setYoutubeVersion90xx(version);
	}

	public static int getListOfflineVersion() {
		return getInt("listOffline", 0);
	}

	public static void setListOfflineVersion(int version) {
		setInt("listOffline", version);
	}

	public static void setOfflineListVersion(int version) {
		setListOfflineVersion(version);
	}

	public static void setListOfflineVersion90xx(int version) {
		setInt("listOffline_SK90xx", version);
	}

	/**
	 * Despite its name, setYoutubeListVersion writes listOffline_SK90xx and no ytVersion key.
	 */
	public static void setYoutubeListVersion(int version) {
		setListOfflineVersion90xx(version);
	}

	public static void setListOfflineKey(String key) {
		// setListOfflineKey and setOfflineKey write the string that getStoredKey reads.
		setString("strListOffline_SK90xx", key);
	}

	public static void setOfflineKey(String key) {
		setListOfflineKey(key);
	}

	public static void saveTocVersion(int version) {
		setInt("tocVersion", version);
	}

	public static int getUpdateTocVersion() {
		// Reads the key that saveTocVersion writes, and returns 0 before the first save.
		return getInt("tocVersion", 0);
	}

	public static void setUpdateDate(String date) {
		setString("updateDate", date);
	}

	public static void setSearchText(String text) {
		setString("searchText", text);
	}

	// --- Sizes and times (long) ---

	public static void setVideoSize(long size) {
		setLong("videoSize", size);
	}

	public static void saveVideoSize(long size) {
		setVideoSize(size);
	}

	public static void setVideoDataSize(long size) {
		setLong("videoDataSize", size);
	}

	public static void setCurrentBit(long value) {
		setLong("currentBit", value);
	}

	public static void setTimestamp(long time) {
		setLong("timestamp", time);
	}

	public static void setLastTimestamp(long time) {
		setTimestamp(time);
	}

	// The date of the local data, compared with the date of newer data on offer
	public static void putDate(long date) {
		// Stored as a long; getFreeSpace returns this same dataDate value, or 0 if it was never
		// saved.
		setLong("dataDate", date);
	}

	public static long getFreeSpace() {
		return getLong("dataDate");
	}

	// --- Volumes of the local song data ---

	public static void putVolume(int volume) {
		setInt("discVolume", volume);
	}

	public static int getDiscVolume() {
		return getInt("discVolume", 0);
	}

	public static void putHddVolume(int volume) {
		setInt("hddVolume", volume);
	}

	public static int getHddVolume() {
		return getInt("hddVolume", 0);
	}

	public static void setVolume(int volume) {
		// "volume" is a separate key from discVolume and hddVolume, which putVolume and
		// putHddVolume write.
		setInt("volume", volume);
	}

	public static void setTone(int tone) {
		setInt("tone", tone);
	}

	public static void setKey(int key) {
		// The int "keyValue" is separate from the string "key" that getKey reads.
		setInt("keyValue", key);
	}

	// --- UI and playback ---

	public static int getThemeType() {
		return getInt("themeType", 0);
	}

	public static int getDisplayMode() {
		return getInt("displayMode", 0);
	}

	public static int getDisplaySetting() {
		return getInt("displaySetting", 0);
	}

	public static void setDisplaySetting(int setting) {
		setInt("displaySetting", setting);
	}

	public static void setShowFlower(boolean show) {
		setBoolean("showFlower", show);
	}

	public static void setSortOrder(int value) {
		setInt("sortOrder", value);
	}

	public static void setFilterIndex(int value) {
		setInt("filterIndex", value);
	}

	public static void setDisplayIndex(int value) {
		setInt("displayIndex", value);
	}

	public static void setGroupIndex(int value) {
		setInt("groupIndex", value);
	}

	public static void setPageIndex(int value) {
		setInt("pageIndex", value);
	}

	public static void setRepeatMode(int value) {
		setInt("repeatMode", value);
	}

	public static void setScoreMode(int value) {
		setInt("scoreMode", value);
	}

	public static void setDefaultMode(int value) {
		setInt("defaultMode", value);
	}

	public static void setDefaultLevel(int value) {
		setInt("defaultLevel", value);
	}

	public static void saveStarPrimary(int value) {
		setInt("starPrimary", value);
	}

	public static void saveStarSecondary(int value) {
		setInt("starSecondary", value);
	}

	public static void saveStarTertiary(int value) {
		setInt("starTertiary", value);
	}

	public static void saveRetryCount(int count) {
		setInt("retryCount", count);
	}

	public static int getSongMode() {
		return getInt("songMode", 0);
	}

	public static int getPitchSetting() {
		return getInt("pitchSetting", 0);
	}

	public static int getTempoSetting() {
		return getInt("tempoSetting", 0);
	}

	public static int getVolumeSetting() {
		return getInt("volumeSetting", 0);
	}

	public static int getBalanceSetting() {
		return getInt("balanceSetting", 0);
	}

	public static int getQueueSetting() {
		return getInt("queueSetting", 0);
	}

	public static boolean getConfirmReplay() {
		// This and the other boolean getters below return false until their key has been written.
		return prefs.getBoolean("confirmReplay", false);
	}

	public static boolean getConfirmNext() {
		return prefs.getBoolean("confirmNext", false);
	}

	public static boolean getAutoScore() {
		return prefs.getBoolean("autoScore", false);
	}

	public static boolean getAutoNext() {
		return prefs.getBoolean("autoNext", false);
	}

	public static int getLyricMode() {
		return getInt("lyricMode", 0);
	}

	public static int getConfigValueY() {
		return getInt("configValueY", 0);
	}

	public static int getConfigValueZ() {
		return getInt("configValueZ", 0);
	}

	public static int getConfigValueA() {
		return getInt("configValueA", 0);
	}

	public static boolean isPopupEnabled() {
		return prefs.getBoolean("popupEnabled", false);
	}

	public static void savePopupEnabled(boolean enabled) {
		setBoolean("popupEnabled", enabled);
	}

	public static void saveSoundSetting(boolean enabled) {
		setBoolean("soundSetting", enabled);
	}

	public static void saveTouchSetting(boolean enabled) {
		setBoolean("touchSetting", enabled);
	}

	// --- Ping counters ---

	public static int getPingCount() {
		return getInt("pingCount", 0);
	}

	public static void setPingCount(int count) {
		setInt("pingCount", count);
	}

	public static int getPingSuccessCount() {
		return getInt("pingSuccessCount", 0);
	}

	public static void setPingSuccessCount(int count) {
		setInt("pingSuccessCount", count);
	}

	public static int getPingFailCount() {
		return getInt("pingFailCount", 0);
	}

	public static void setPingFailCount(int count) {
		setInt("pingFailCount", count);
	}

	public static String getPingInfo() {
		// With 7 successes out of 10 pings this returns "7/10"; before any counts are saved it
		// returns "0/0".
		return getPingSuccessCount() + "/" + getPingCount();
	}

	// --- Discovery target (the broadcast address unless set) ---

	public static String getDiscoveryAddress() {
		// This and getDiscoveryPort are the only accessors that check prefs for null, so before
		// init they return their defaults instead of throwing.
		return prefs == null ? "255.255.255.255" : prefs.getString("discoveryAddress", "255.255.255.255");
	}

	public static int getDiscoveryPort() {
		return prefs == null ? 21111 : prefs.getInt("discoveryPort", 21111);
	}
}
