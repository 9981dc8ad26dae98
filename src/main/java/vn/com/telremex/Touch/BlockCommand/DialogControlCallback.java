/*
 * Notifications from a DialogControl: confirmed, cancelled, and finished hiding.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface DialogControlCallback {
    void onOk();

    void onCancel();
    
    void onHidden();
}
