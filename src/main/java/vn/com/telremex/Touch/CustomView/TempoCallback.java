package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchTempoView: a reset, a tap on the value (opens the slider) or a signed step.
 */
public interface TempoCallback {
    void onReset();

    void onTempoShow(int tempo);

    void onTempoChange(int step);
}
