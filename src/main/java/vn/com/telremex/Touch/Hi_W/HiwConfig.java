package vn.com.telremex.Touch.Hi_W;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The Hi-W settings kept on the phone. The static part is stored in preferences: the local web
 * server's port and delay (current and default), the firmware versions on offer for the Hi-W
 * module and for the machine, and the device and firmware codes last seen. An instance holds the
 * state of the Hi-W panel being edited (MyApplication.hiwConfig).
 */
public final class HiwConfig {
    private static final String PREFS = "HiwConfig";
    private static SharedPreferences prefs;

    public int status;
    public String firstValue = "";
    public String secondValue = "";
    public String focusedValue = "";

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the versions of the bundled firmware that the first run copies into ROM: firmupdate for
     * the Hi-W module's (version, build) and km1_firmupdate for the KM1 module's (hiwVersion,
     * hiwBuild), each file a line of two numbers. A file that can't be read leaves the stored values.
     */
    public static void load(Context context) {
        init(context);
        String rom = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rom = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName();
        }
        readVersion(rom + "/ROM/firmupdate", "version", "build");
        readVersion(rom + "/ROM/km1_firmupdate", "hiwVersion", "hiwBuild");
    }

    private static void readVersion(String path, String versionKey, String buildKey) {
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String[] numbers = in.readLine().trim().split("\\s+");
            putInt(versionKey, Integer.parseInt(numbers[0]));
            putInt(buildKey, Integer.parseInt(numbers[1]));
        } catch (Exception e) {
        }
    }

    private static int getInt(String key) {
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    private static String getString(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private static void putInt(String key, int value) {
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void setCurrentDelay(int delay) {
        putInt("currentDelay", delay);
    }

    public static void setCurrentPort(int port) {
        putInt("currentPort", port);
    }

    public static void setDefaultDelay(int delay) {
        putInt("defaultDelay", delay);
    }

    public static void setDefaultPort(int port) {
        putInt("defaultPort", port);
    }

    public static int getHiwVersion() {
        return getInt("hiwVersion");
    }

    public static int getHiwBuild() {
        return getInt("hiwBuild");
    }

    public static int getVersion() {
        return getInt("version");
    }

    public static int getBuild() {
        return getInt("build");
    }

    public static String getDeviceCode() {
        return getString("deviceCode");
    }

    public static String getDeviceVersion() {
        return getString("deviceVersion");
    }

    public static String getFirmwareCode() {
        return getString("firmwareCode");
    }

    public static String getFirmwareVersion() {
        return getString("firmwareVersion");
    }

    public static void resetFirmwareVersion() {
        if (prefs != null) {
            prefs.edit().remove("firmwareCode").remove("firmwareVersion").remove("hiwVersion").remove("hiwBuild").remove("version").remove("build").apply();
        }
    }
}
