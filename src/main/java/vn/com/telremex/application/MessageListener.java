/*
 * Single-method callback that delivers one string message to its implementer.
 */
package vn.com.telremex.application;

public interface MessageListener {
    void onMessage(String message);
}
