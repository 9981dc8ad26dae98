/*
 * Single-method hook called when the settings screen's back control fires.
 */
package vn.com.telremex.SettingAll;

public interface BackCallback {
	abstract void onBack();
}
