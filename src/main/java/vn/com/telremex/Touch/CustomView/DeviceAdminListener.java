package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchDeviceAdmin: the code typed, or back with the keypad mode.
 */
public interface DeviceAdminListener {
    void onCodeEntered(String code);

    void onBack(int mode);
}
