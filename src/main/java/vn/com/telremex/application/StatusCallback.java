/*
 * Callback with a four-value onResult report and a no-argument onReady signal.
 */
package vn.com.telremex.application;

public interface StatusCallback {

    void onResult(boolean b, String s, String description, String message);

    void onReady();
}
