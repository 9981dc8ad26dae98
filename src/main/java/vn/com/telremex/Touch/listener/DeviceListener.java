package vn.com.telremex.Touch.listener;

import vn.com.telremex.model.DeviceInfo;

/**
 * What the connect fragments (device list, one device, admin code, greeting) ask of the host.
 */
public interface DeviceListener {
	void onItemSelected(DeviceInfo item);
	void onConnectRequested();
	void onDisconnect();
	void onConnectIpPass(String code, String ip, String mac);
	void onDeviceSelected(int deviceId);
	void onSendAdmin(String pass, int id);
	void onChangeHello(String greeting1, String greeting2);
	void onSetHelloMode(boolean isActive);
	void onHelloVisibilityChanged(boolean state);
	void onDeviceSelected(DeviceInfo device);
	void hideMenuDrawer();
	void handleNextSong();
	void handleWarningStatus();
	void handlePlayWarning();
	void showLanguageFragment();
	void showSettings();
	void showSelectListFragment();
}
