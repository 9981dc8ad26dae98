/*
 * Notifications that a popup has appeared or has been hidden.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface PopupCallback {
    void onShow();

    void onHide();
}
