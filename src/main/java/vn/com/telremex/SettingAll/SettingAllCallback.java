/*
 * Lets the owner react to a setting change and to dialog removal.
 */
package vn.com.telremex.SettingAll;

public interface SettingAllCallback {
	abstract void onSettingsChanged();

	abstract void onDismissed();
}
