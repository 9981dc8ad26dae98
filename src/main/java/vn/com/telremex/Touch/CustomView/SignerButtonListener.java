package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchSingerView: a reset, or the singer (vocal) switched on or off.
 */
public interface SignerButtonListener {
    void onReset();

    void onSingerToggle(boolean on);
}
