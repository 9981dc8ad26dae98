package vn.com.telremex.Touch.control;

/**
 * Playback controls the dance screen sends through the host: volume and mute, mode, repeat.
 */
public interface ControlListener {
	void onVolumeChanged(int volume, boolean muted);
	void onSetMode(int mode);
	void onSetRepeat(boolean isBool);
	void sendCommandTwo();
	void sendCommandSeventeen();
}
