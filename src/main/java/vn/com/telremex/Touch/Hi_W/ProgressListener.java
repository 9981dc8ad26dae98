/*
 * Start and stop notifications for a progress listener.
 */
package vn.com.telremex.Touch.Hi_W;

public interface ProgressListener {
    void onStart();
    void onStop();
}
