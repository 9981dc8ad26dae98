package vn.com.telremex.Touch.CustomView;

/**
 * Listener of SliderMuteView: the mute button was tapped.
 */
public interface MuteToggleCallback {
    void onToggleMute();
}
