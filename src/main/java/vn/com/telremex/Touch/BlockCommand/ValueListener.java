/*
 * Receives either an integer value or an enabled flag.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface ValueListener {

    void onIntValue(int value);

    void onFlagValue(boolean enabled);
}
