package vn.com.telremex.Touch.Hi_W;

/**
 * The machine's name and version and its Wi-Fi module's version and revision.
 */
public final class WifiVersionInfo {
    public String deviceName;
    public int deviceVersion;
    public int wifiVersion;
    public int wifiRevision;

    public WifiVersionInfo(String deviceName, int deviceVersion, int wifiVersion, int wifiRevision) {
        this.deviceName = deviceName;
        this.deviceVersion = deviceVersion;
        this.wifiVersion = wifiVersion;
        this.wifiRevision = wifiRevision;
    }
}
