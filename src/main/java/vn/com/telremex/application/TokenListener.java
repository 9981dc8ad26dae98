/*
 * Single-method callback that delivers one token string to its implementer.
 */
package vn.com.telremex.application;

public interface TokenListener {

    void onToken(String message);
}
