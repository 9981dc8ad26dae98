package vn.com.telremex.Touch.CustomView;

/**
 * Listener of SliderView: type 0 melody, 1 tempo, 2 key, 3 volume, with the new value.
 */
public interface ControlValueListener {
    void onValueChanged(int type, int value);
}
