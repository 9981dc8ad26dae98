/*
 * Callback for the melody dialog's owner: onDismiss after the exit animation, onValue for relayed
 * values.
 */
package vn.com.telremex.Dialog.BlockMelody;

public interface DialogListener {
	void onDismiss();

	void onValue(int value);
}
