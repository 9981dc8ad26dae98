/*
 * Callback told the new state whenever a view is shown or hidden.
 */
package vn.com.telremex.ColorLyric;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
