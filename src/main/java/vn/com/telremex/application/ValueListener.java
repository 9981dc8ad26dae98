/*
 * Single-method callback that delivers one value string to its implementer.
 */
package vn.com.telremex.application;

public interface ValueListener {
    void onValue(String value);
}
