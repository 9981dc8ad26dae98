/*
 * Relays values to the holder's DialogListener, reading it at call time and dropping values while
 * none is set.
 */
package vn.com.telremex.Dialog.BlockMelody;

public final class MelodyCallbackForwarder implements ValueListener {
	final MelodyDialogHolder holder;

	public MelodyCallbackForwarder(MelodyDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onValue(int value) {
		if (this.holder.listener != null)
			this.holder.listener.onValue(value);
	}
}
