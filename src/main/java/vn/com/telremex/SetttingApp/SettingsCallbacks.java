package vn.com.telremex.SetttingApp;

/**
 * The touch screen's names for the settings panel events. The panel reports through
 * SettingCallback; each event is handed on to the touch screen's method for it.
 */
public interface SettingsCallbacks extends SettingCallback {
	void onResetSettings();

	void onScreenChanged(int screenMode);

	void onSync();

	void onUpdateRequested();

	void onRestoreRequested();

	void onRefreshView();

	void onYoutubeSelected();

	void onNowPlaying();

	@Override
	default void onDismiss() {
	}

	@Override
	default void onScreenModeSelected(int option) {
		onScreenChanged(option);
	}

	@Override
	default void onCheckUpdate() {
		onUpdateRequested();
	}

	@Override
	default void onRestoreDefaults() {
		onRestoreRequested();
	}

	@Override
	default void onSettingChanged() {
		onYoutubeSelected();
	}

	@Override
	default void onDataChanged() {
		onNowPlaying();
	}
}
