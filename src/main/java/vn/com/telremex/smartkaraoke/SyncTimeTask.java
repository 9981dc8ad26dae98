/*
 * Reads the device's time with command 37 and passes it as text to the listener's onFinishText.
 * syncTime sends an encrypted request holding authenId and checks that the decrypted reply answers
 * command 37. It then decodes the body in one of two ways, chosen by owner.deviceType.
 * onPostExecute delivers timeValue on success, and also after reporting code 8.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SyncTimeTask extends AsyncTask {
	private KaraokeListener listener;
	private String message;
	private PacketHeader packet;
	private String timeValue;
	private boolean busy;
	final NetworkSocket owner;

	public SyncTimeTask(final NetworkSocket owner,
			final KaraokeListener listener) {
		super();
		this.listener = null;
		this.message = "";
		this.timeValue = "";
		this.busy = false;
		this.packet = null;
		this.owner = owner;
		this.packet = new PacketHeader();
		this.listener = listener;
		this.busy = true;
	}

	private Integer syncTime() {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected()
					|| this.owner.authenId == 0) {
				return 1;
			} else {
				// timeValue is reset before sending, so a failed exchange, a refused status or a
				// body too short to decode leaves null, and onFinishText then receives that null.
				this.timeValue = null;
				final byte[] bytes = new byte[4];
				ByteUtils.writeInt(bytes, 0, this.owner.authenId);

				final byte[] request = this.owner.buildEncryptedPacket(
						37, bytes);
				final byte[] response = new byte[1000];
				final int bResponseSocketTimeout = 5;
				final int maxRetries = 8;
				final int code = this.owner.sendCommand(this.listener, "CMD_REQ_SYNCTIME",
						this.owner.socket, request, response,
						bResponseSocketTimeout, maxRetries);
				if (code != 999) {
					return code;
				}
				final byte[] decrypted = this.owner.decryptIfNeeded(response);
				this.packet.parse(decrypted);
				// A reply for any other command gives 9.
				if (this.packet.getCommand() != 37) {
					return 9;
				}
				// A failed status is not reported as an error
				if (this.packet.status != 0) {
					return 0;
				}
				final byte[] body = this.packet.body;
				
				// These models send the time as a little-endian value of any length
				if (this.owner.deviceType == 0 || this.owner.deviceType == 6
						|| this.owner.deviceType == 13
						|| this.owner.deviceType == 14
						|| this.owner.deviceType == 8
						|| this.owner.deviceType == 16
						|| this.owner.deviceType == 9) {
					// Adds each byte, masked to 0–255 and shifted by 8 bits per position, so body
					// {0x10, 0x27} gives 0x2710 = 10000.
					if (body.length > 0) {
						long value = 0L;
						for (int i = 0; i < body.length; ++i) {
							value += ((long) body[i] & 0xFFL) << i * 8;
						}
						this.timeValue = new StringBuilder(String.valueOf(value))
								.toString();
					}
				} else if (body.length >= 4) {
					// Other device types read a little-endian int from offset 0, but only when the
					// body has at least 4 bytes; otherwise timeValue stays null.
					final int readIntLE = ByteUtils.readIntLE(body, 0);
					this.timeValue = new StringBuilder(String.valueOf(readIntLE))
							.toString();
				}
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			this.busy = false;
		}
		return 1;
	}

	@Override
	protected final Object doInBackground(final Object... paramVarArgs) {
		return this.syncTime();
	}

	@Override
	protected final void onPostExecute(final Object param) {
		final Integer code = (Integer) param;
		this.busy = false;
		if (code.intValue() == 0) {
			if (this.listener != null) {
				this.listener.onFinishText(this.timeValue);
			}
		} else {
			NetworkSocket.notifyListener(this.listener, code.intValue(),
					this.message);
			if (code.intValue() == 8
					&& this.listener != null) {
				this.listener.onFinishText(this.timeValue);
			}
		}
	}
}
