package vn.com.telremex.Touch.CustomView;

/**
 * Reports a touch on a list, so its owner can note user activity.
 */
public interface TouchEventListener {
    void onEvent();
}
