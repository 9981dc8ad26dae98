package vn.com.telremex.Dialog.BlockVolumn;

/**
 * Passes the dance level to the dialog's listener. Levels are dropped while no listener is set.
 */
public final class DanceDragListener implements OnVolumnDragViewListener {
	final VolumnDialogHolder holder;

	public DanceDragListener(VolumnDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onValueChanged(int value) {
		if (this.holder.listener != null)
			this.holder.listener.onVolume(value);
	}
}
