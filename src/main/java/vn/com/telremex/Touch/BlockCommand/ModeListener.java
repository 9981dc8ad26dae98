/*
 * Receives a dismissal or one of two choices from a dialog.
 */
package vn.com.telremex.Touch.BlockCommand;

public interface ModeListener {

    void onDismiss();

    void onPrimary();

    void onSecondary();
}
