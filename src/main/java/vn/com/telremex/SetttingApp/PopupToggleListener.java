/*
 * Callback carrying a boolean toggle state; PopupSettingToggle implements it.
 */
package vn.com.telremex.SetttingApp;

public interface PopupToggleListener
{

    public abstract void onToggle(boolean flag);
}
