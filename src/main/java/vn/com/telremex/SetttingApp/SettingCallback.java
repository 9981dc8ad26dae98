package vn.com.telremex.SetttingApp;

/**
 * Events of the app settings panel (ClickHandler) for its host.
 */
public interface SettingCallback {
	// The panel was removed
	void onDismiss();

	void onScreenModeSelected(int option);

	// The "details" entry: opens the full settings overlay
	void onShowDetail();

	void onCheckUpdate();

	void onRestoreDefaults();

	// A switch that changes how the main view draws (touch setting)
	void onRefreshView();

	// The YouTube admin switch changed
	void onSettingChanged();

	// The level changed on the connected machine
	void onDataChanged();
}
