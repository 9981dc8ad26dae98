/*
 * Callback pair for a value dialog: dismissal, and a chosen integer value.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface BlockCallback {

    void onDismiss();

    void onValue(int value);
}
