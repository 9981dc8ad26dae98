/*
 * Callback for a single int; MelodyCallbackForwarder implements it to pass values on to
 * DialogListener.
 */
package vn.com.telremex.Dialog.BlockMelody;

public interface ValueListener {
	void onValue(int value);
}
