/*
 * Short-press and long-press callbacks; TouchGuard implements both behind a two-second guard on
 * lastTapTime.
 */
package vn.com.telremex.sk90xxOnline;

public interface TouchGuardCallback {
    void onShortPress();
    void onLongPress();
}
