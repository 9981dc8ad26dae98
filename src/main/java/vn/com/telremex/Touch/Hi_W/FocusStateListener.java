package vn.com.telremex.Touch.Hi_W;

/**
 * The value input was tapped into (true) or out of (false).
 */
public interface FocusStateListener {
    void onFocusToggled(boolean focused);
}
