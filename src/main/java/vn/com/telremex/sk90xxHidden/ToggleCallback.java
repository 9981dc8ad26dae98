package vn.com.telremex.sk90xxHidden;

/**
 * A row's hidden switch was toggled.
 */
public interface ToggleCallback {
    void onToggled(boolean checked);
}
