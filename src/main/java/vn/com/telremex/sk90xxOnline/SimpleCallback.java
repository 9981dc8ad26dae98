/*
 * One action callback with no arguments; CheckAllCallback implements it for check-all.
 */
package vn.com.telremex.sk90xxOnline;

public interface SimpleCallback {
    void onAction();
}
