package vn.com.telremex.Touch.Hi_W;

/**
 * The Hi-W on/off switch was turned on (true) or off (false).
 */
public interface ActiveStateListener {
    void onActiveChanged(boolean active);
}
