/*
 * Receives a single integer value from a control.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface IntListener {

    void onValue(int value);
}
