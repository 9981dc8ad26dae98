package vn.com.telremex.Touch.Hi_W;

/**
 * The machine's Hi-W network settings, as read with CMD_GET_CONFIGWIFI: the mode, the station
 * (router) name and password, the machine's own access point name and password, and the connect
 * and admin passwords.
 */
public final class WifiSettingInfo {
    public int mode;
    public String stationId;
    public String stationPass;
    public String apId;
    public String apPass;
    public String passConnect;
    public String passAdmin;

    public WifiSettingInfo(int mode, String stationId, String stationPass, String apId, String apPass, String passConnect, String passAdmin) {
        this.mode = mode;
        this.stationId = stationId;
        this.stationPass = stationPass;
        this.apId = apId;
        this.apPass = apPass;
        this.passConnect = passConnect;
        this.passAdmin = passAdmin;
    }
}
