/*
 * Volume control events: opening, an enabled-flag change with a closed flag, or a medium value.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface VolumeStateListener {

    void onOpen();

    void onEnableChanged(boolean enabled, boolean isClosed);

    void onMedium(int value);
}
