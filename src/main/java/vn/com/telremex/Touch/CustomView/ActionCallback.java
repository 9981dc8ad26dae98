package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchNextView: the action was tapped, or tapped while nothing is connected.
 */
public interface ActionCallback {
    void onAction();

    void onCancel();
}
