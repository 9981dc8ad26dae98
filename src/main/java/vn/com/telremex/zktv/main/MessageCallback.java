/*
 * Single-method callback that hands one String message to onMessage.
 */
package vn.com.telremex.zktv.main;

public interface MessageCallback {
    void onMessage(String msg);
}
