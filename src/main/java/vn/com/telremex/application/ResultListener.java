/*
 * Single-method callback that delivers one result text to its implementer.
 */
package vn.com.telremex.application;

public interface ResultListener {

    void onResultText(String message);
}
