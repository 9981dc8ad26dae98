package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchToneView: a reset when nothing is connected, or the new tone (0 to 2).
 */
public interface ToneCallback {
    void onReset();

    void onToneChange(int tone);
}
