package vn.com.telremex.Dialog.BlockVolumn;

/**
 * onDismiss fires after the exit animation ends; each other method carries one slider's new level.
 */
public interface VolumnCallback {
	void onDismiss();

	void onVolume(int value);

	void onMidiVolume(int value);

	void onKtvVolume(int value);

	void onMasterVolume(int value);

	void onPianoVolume(int value);
}
