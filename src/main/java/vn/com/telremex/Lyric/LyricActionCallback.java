package vn.com.telremex.Lyric;

/**
 * Outcome of a confirmation popup (ConfirmPopup.listener): confirmed or cancelled.
 */
public interface LyricActionCallback {
	void onConfirm();

	void onCancel();
}
