/*
 * Reads or writes a device's equalizer settings over the authenticated socket in NetworkSocket, on
 * a background thread. runEqualizer checks that the socket is connected and authenId is set. It
 * then sends command 217 to read, with authenId as the body, or 216 to write, with the settings
 * array as the body, and checks the reply's command and status. The integer it returns goes to
 * onPostExecute, which passes any non-zero code to NetworkSocket.notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

/**
 * Mode "0" reads the equalizer settings and mode "1" writes the settings given to the
 * constructor. lyric carries the text outcome; finalLyricTable holds the raw bytes read.
 */
public final class EqualizerTask extends AsyncTask {
	NetworkSocket device;
	private KaraokeListener listener;
	private String errorMessage;
	private String lyric;
	private boolean running;
	private PacketHeader packet;
	private String mode;
	private byte[] settings;
	private byte[] finalLyricTable;

	public EqualizerTask(NetworkSocket device, KaraokeListener listener, byte[] settings) {
		this.device = device;
		this.listener = listener;
		this.settings = settings;
		this.packet = new PacketHeader();
	}

	/**
	 * args[0] picks the mode, and any value other than "0" or "1" sends nothing and returns 0. It
	 * returns 1 when the link is not ready or an exception is thrown, 9 when the reply answers
	 * another command and 5 on a non-zero reply status. Any sendCommand code other than 999 is
	 * returned as it stands.
	 */
	private Integer runEqualizer(String... args) {
		try {
			if (this.device.socket != null && this.device.socket.isConnected() && this.device.authenId != 0) {
				this.lyric = "";
				this.mode = args[0];
				if (this.mode.equals("0")) {
					// read the equalizer settings
					byte[] request = new byte[4];
					// The 4-byte authenId is the whole request body for a read.
					ByteUtils.writeInt(request, 0, this.device.authenId);
					byte[] packet = this.device.buildEncryptedPacket(217, request);
					byte[] tmp = new byte[1000];
					int code = this.device.sendCommand(this.listener, "IS_GET_EQU", this.device.socket, packet, tmp, 5, 8);
					if (code != 999) {
						return Integer.valueOf(code);
					}
					byte[] received = this.device.decryptIfNeeded(tmp);
					this.packet.parse(received);
					if (this.packet.getCommand() != 217) {
						this.lyric = "socket busy";
						return Integer.valueOf(9);
					}
					if (this.packet.status != 0) {
						this.lyric = "error";
						return Integer.valueOf(5);
					}
					byte[] decrypted = this.packet.body;
					this.lyric = this.device.toHexString(decrypted);
					this.finalLyricTable = decrypted;
				} else if (this.mode.equals("1")) {
					// write the equalizer settings
					if (this.settings == null || this.settings.length == 0) {
						this.lyric = "Data gui di empty";
						return Integer.valueOf(5);
					}
					// The write body is the constructor's settings array with no authenId in
					// front.
					byte[] decrypted = this.settings;
					byte[] packet = this.device.buildEncryptedPacket(216, decrypted);
					byte[] tmp = new byte[1000];
					int code = this.device.sendCommand(this.listener, "IS_SET_EQU", this.device.socket, packet, tmp, 5, 8);
					if (code != 999) {
						return Integer.valueOf(code);
					}
					decrypted = this.device.decryptIfNeeded(tmp);
					this.packet.parse(decrypted);
					if (this.packet.getCommand() != 216) {
						this.lyric = "socket busy";
						return Integer.valueOf(9);
					}
					if (this.packet.status != 0) {
						this.lyric = "error";
						// On a failed write the reply body carries error text up to its first zero
						// byte, and that text replaces "error" in lyric.
						byte[] body = this.packet.body;
						try {
							int length = 0;
							while (length < body.length && body[length] != 0) {
								length++;
							}
							this.lyric = new String(body, 0, length);
						} catch (Exception e) {
						}
						return Integer.valueOf(5);
					}
					this.lyric = "OK";
					byte[] body = this.packet.body;
					try {
						this.lyric = this.device.toHexString(body);
					} catch (Exception e) {
					}
				}
				return Integer.valueOf(0);
			}
			return Integer.valueOf(1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// running is cleared on every exit path, including the early returns and exceptions.
			this.running = false;
		}
		return Integer.valueOf(1);
	}

	protected final Object doInBackground(Object... params) {
		// The cast needs the params array itself to be a String[].
		return runEqualizer((String[]) params);
	}

	protected final void onPostExecute(Object value) {
		Integer code = (Integer) value;
		this.running = false;
		if (this.listener != null) {
			if ("0".equals(this.mode)) {
				KaraokeListener karaokeListener = this.listener;
				byte[] table = this.finalLyricTable;
			} else {
				KaraokeListener karaokeListener = this.listener;
				String text = this.lyric;
			}
		}
		if (code.intValue() != 0) {
			NetworkSocket networkSocket = this.device;
			NetworkSocket.notifyListener(this.listener, code.intValue(), this.errorMessage);
		}
	}
}
