/*
 * Panel events: cancel, submitted text, and show or dismiss requests.
 */
package vn.com.telremex.Touch.Hi_W;

public interface PanelCallback {
    void onCancel();
    void onSubmitText(String text);
    void onShow();
    void onDismiss();
}
