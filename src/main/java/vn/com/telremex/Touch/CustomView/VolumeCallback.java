package vn.com.telremex.Touch.CustomView;

/**
 * Listener of TouchVolumnView: a reset, a tap on the value (opens the slider), a signed step, or the mute toggle.
 */
public interface VolumeCallback {
    void onReset();

    void onVolumeShow(int volume);

    void onVolumeChange(int step);

    void onMuteChange(boolean mute);
}
