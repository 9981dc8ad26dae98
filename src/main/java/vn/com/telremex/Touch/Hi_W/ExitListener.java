/*
 * Popup closing callbacks: onExit after dismissal, onRetry on cancel.
 */
package vn.com.telremex.Touch.Hi_W;

public interface ExitListener {
    void onExit();
    void onRetry();
}
