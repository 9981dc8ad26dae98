package vn.com.telremex.Touch.CustomView;

/**
 * Confirm popup for switching the song type: switch, or cancel.
 */
public interface SongTypeCallback {
    void onSwitch();

    void onCancel();
}
