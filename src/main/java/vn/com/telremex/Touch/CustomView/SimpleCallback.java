package vn.com.telremex.Touch.CustomView;

/**
 * Callback with no arguments and no result, fired through onAction.
 */
public interface SimpleCallback {
    void onAction();
}
