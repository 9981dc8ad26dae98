package vn.com.telremex.Touch.CustomView;

/**
 * Reports one integer value.
 */
public interface ValueCallback {
    void onValueChanged(int value);
}
