/*
 * Receives a progress value, a reset, and an enabled state with optional animation.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface ProgressCallback {
    void setProgress(int progress);

    void reset();

    void setState(boolean isEnabled, boolean animate);
}
