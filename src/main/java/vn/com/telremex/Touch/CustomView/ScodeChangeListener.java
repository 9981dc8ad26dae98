package vn.com.telremex.Touch.CustomView;

/**
 * Listener of the score-code selector: a reset, or the chosen index.
 */
public interface ScodeChangeListener {
    void onReset();

    void onSetIndex(int index);
}
