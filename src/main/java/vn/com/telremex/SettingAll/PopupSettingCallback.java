/*
 * Receives the new on/off state when the popup switch is toggled.
 */
package vn.com.telremex.SettingAll;

public interface PopupSettingCallback {
	abstract void onSwitchChanged(boolean isPopup);
}
