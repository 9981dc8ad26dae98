/*
 * Notifications a notice owner can receive: confirm, cancel, and fully hidden.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface NoticeCallback {
    void onOk();

    void onCancel();
    
    void onHidden();
}
