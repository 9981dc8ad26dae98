/*
 * Notifications from MessageDialog: OK pressed, and fade-out finished.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface MessageDialogCallback {
    void onOk();
    void onHidden();
}
