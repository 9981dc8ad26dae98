/*
 * Requests the SSID list from an authenticated device with command 91 and hands it to the
 * listener's onBeginText as one string. fetchSsids does the exchange on the background thread and
 * returns a result code. onPostExecute turns that code into the callback or a
 * NetworkSocket.notifyListener report.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SsidListTask extends AsyncTask {
	NetworkSocket device;
	private String errorMessage;
	private KaraokeListener listener;
	private String result;
	private boolean running;
	private PacketHeader packet;

	public SsidListTask(NetworkSocket device, KaraokeListener listener) {
		this.device = device;
		this.listener = listener;
		this.packet = new PacketHeader();
	}

	private Integer fetchSsids() {
		try {
			if (this.device.socket == null || !this.device.socket.isConnected() || this.device.authenId == 0) {
				return Integer.valueOf(1);
			}
			this.result = "";
			byte[] request = new byte[4];
			ByteUtils.writeInt(request, 0, this.device.authenId);
			byte[] packet = this.device.buildEncryptedPacket(91, request);
			byte[] tmp = new byte[1500];
			int code = this.device.sendCommand(this.listener, "CMD_GET_SSID_LIST", this.device.socket, packet, tmp, 5, 1);
			if (code != 999) {
				return Integer.valueOf(code);
			}
			byte[] received = this.device.decryptIfNeeded(tmp);
			this.packet.parse(received);
			if (this.packet.getCommand() != 91) {
				return Integer.valueOf(9);
			}
			// A non-zero status still returns 0, which delivers an empty string.
			if (this.packet.status != 0) {
				return Integer.valueOf(0);
			}
			byte[] body = this.packet.body;
			// The body holds 32-byte SSID records, joined with "@&@"
			if (body.length > 0) {
				int i = 0;
				do {
					int next = i + 32;
					// Each record is exactly 32 bytes, and trim strips its zero padding. A 64-byte
					// body holding "Home" and "Cafe" gives "Home@&@Cafe@&@". A body whose length
					// is not a multiple of 32 throws on its last record and ends with code 1.
					this.result += new String(body, i, 32).trim() + "@&@";
					i = next;
				} while (i < body.length);
			}
			return Integer.valueOf(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.running = false;
		}
		return Integer.valueOf(1);
	}

	protected final Object doInBackground(Object... params) {
		return fetchSsids();
	}

	protected final void onPostExecute(Object value) {
		Integer code = (Integer) value;
		this.running = false;
		if (code.intValue() == 0) {
			if (this.listener != null) {
				this.listener.onBeginText(this.result);
			}
		} else {
			NetworkSocket networkSocket = this.device;
			NetworkSocket.notifyListener(this.listener, code.intValue(), this.errorMessage);
			if (code.intValue() == 8 && this.listener != null) {
				this.listener.onBeginText(this.result);
			}
		}
	}
}
