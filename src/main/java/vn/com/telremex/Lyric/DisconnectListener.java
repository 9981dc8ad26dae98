package vn.com.telremex.Lyric;

/**
 * Told when the connection to the machine is lost, or when connecting is cancelled.
 */
public interface DisconnectListener {
	void onDisconnected();

	void onCancelled();
}
