package vn.com.telremex.Dialog.BlockVolumn;

/**
 * Passes the KTV level to the dialog's listener. Levels are dropped while no listener is set.
 */
public final class KtvClickListener implements OnVolumnDragViewListener {
	final VolumnDialogHolder holder;

	public KtvClickListener(VolumnDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onValueChanged(int value) {
		if (this.holder.listener != null)
			this.holder.listener.onKtvVolume(value);
	}
}
