package vn.com.telremex.Dialog.BlockVolumn;

/**
 * Receives the level a volume view was set to by the user.
 */
public interface OnVolumnDragViewListener {
	void onValueChanged(int value);
}
