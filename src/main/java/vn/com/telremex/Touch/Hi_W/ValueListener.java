/*
 * Receives an integer value on each change, or a reset signal.
 */
package vn.com.telremex.Touch.Hi_W;

public interface ValueListener {
    void onValueChanged(int value);
    void onReset();
}
