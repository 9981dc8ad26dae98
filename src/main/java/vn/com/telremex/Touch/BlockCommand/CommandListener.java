/*
 * Listener for panel events: opening, a flag value, an integer value, and closing.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface CommandListener {

    void onOpen();

    void onFlagValue(boolean enabled);

    void onIntValue(int value);

    void onClose();
}
