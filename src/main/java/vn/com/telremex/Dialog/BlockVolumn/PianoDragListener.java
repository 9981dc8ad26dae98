package vn.com.telremex.Dialog.BlockVolumn;

/**
 * Passes the piano level to the dialog's listener. Levels are dropped while no listener is set.
 */
public final class PianoDragListener implements OnVolumnDragViewListener {
	final VolumnDialogHolder holder;

	public PianoDragListener(VolumnDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onValueChanged(int value) {
		if (this.holder.listener != null)
			this.holder.listener.onPianoVolume(value);
	}
}
