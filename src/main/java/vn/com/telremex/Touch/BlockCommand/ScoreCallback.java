/*
 * Notifications from ScoreDialog: fully hidden, cancelled, and confirmed.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface ScoreCallback {
    void onHidden();

    void onCancel();

    void onOk();
}
