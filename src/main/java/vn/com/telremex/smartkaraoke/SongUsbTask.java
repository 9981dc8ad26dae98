/*
 * Asks an authenticated device for the path of a USB song with command 54 and passes it to the
 * listener's onSongUsbResult. requestSong builds the payload and parses the reply on the
 * background thread. onPostExecute delivers songPath on success or on code 8, and reports every
 * other code through NetworkSocket.notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SongUsbTask extends AsyncTask {
	private String errorMessage = "";
	final NetworkSocket device;
	private KaraokeListener listener = null;
	private PacketHeader packet = null;
	private String songIndex;
	private String songPath = "";
	private String linkStr = "";
	private boolean running = false;

	public SongUsbTask(NetworkSocket networkSocket, KaraokeListener karaokeListener, String songIndex) {
		this.device = networkSocket;
		this.packet = new PacketHeader();
		this.listener = karaokeListener;
		this.running = true;
		this.songIndex = songIndex;
	}

	private Integer requestSong() {
		try {
			if (this.device.socket == null || !this.device.socket.isConnected() || this.device.authenId == 0) {
				return Integer.valueOf(1);
			}
			byte[] linkBytes = new byte[0];
			this.songPath = "";
			byte[] request = new byte[4];
			ByteUtils.writeInt(request, 0, this.device.authenId);
			// The payload is the 4-byte authenId, one byte of song index, then the linkStr bytes.
			// linkStr is never changed from "" in this class, so the payload is 5 bytes.
			byte[] data = new byte[(request.length + 1)];
			String message = "linkStr = " + this.linkStr;
			if (!this.linkStr.equals("")) {
				linkBytes = this.linkStr.getBytes();
				data = new byte[((request.length + 1) + linkBytes.length)];
			}
			System.arraycopy(request, 0, data, 0, request.length);
			// The index keeps only its low 8 bits, so "300" is sent as 44. A non-numeric index
			// throws and ends with code 1.
			data[4] = (byte) Integer.parseInt(this.songIndex);
			if (!this.linkStr.equals("")) {
				System.arraycopy(linkBytes, 0, data, 5, linkBytes.length);
			}
			byte[] packet = this.device.buildEncryptedPacket(54, data);
			byte[] tmp = new byte[1500];
			int code = this.device.sendCommand(this.listener, "CMD_REQ_SONGUSB", this.device.socket, packet, tmp, 5, 8);
			if (code != 999) {
				return Integer.valueOf(code);
			}
			byte[] received = this.device.decryptIfNeeded(tmp);
			this.packet.parse(received);
			if (this.packet.getCommand() != 54) {
				return Integer.valueOf(9);
			}
			// A non-zero status still returns 0, so the listener gets an empty path.
			if (this.packet.status != 0) {
				return Integer.valueOf(0);
			}
			byte[] body = this.packet.body;
			// The path is zero-terminated
			int length = 0;
			int j = 0;
			while (j < body.length && body[j] != 0) {
				j++;
				length++;
			}
			// The path ends at the first zero byte or at the end of the body, and is decoded with
			// the platform's default charset.
			this.songPath = new String(body, 0, length);
			String path = this.songPath;
			return Integer.valueOf(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.running = false;
		}
		return Integer.valueOf(1);
	}

	protected final Object doInBackground(Object... params) {
		return requestSong();
	}

	protected final void onPostExecute(Object value) {
		Integer code = (Integer) value;
		this.running = false;
		if (code.intValue() == 0) {
			if (this.listener != null) {
				this.listener.onSongUsbResult(this.songPath);
			}
		} else {
			NetworkSocket networkSocket = this.device;
			NetworkSocket.notifyListener(this.listener, code.intValue(), this.errorMessage);
			if (code.intValue() == 8 && this.listener != null) {
				this.listener.onSongUsbResult(this.songPath);
			}
		}
	}
}
