/*
 * Asks the device for its model name, version, serial number and revision with command 220 and
 * passes them to the listener's onSongDetail. fetchDeviceInfo runs in the background. It sends an
 * encrypted request holding only authenId through owner.sendCommand and parses the decrypted reply
 * into packet. onPostExecute then reports on the UI thread. Any code other than 999 from
 * sendCommand is passed through unchanged as the task result.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class DeviceInfoTask extends AsyncTask {
	private KaraokeListener listener;
	private String message;
	private PacketHeader packet;
	private String result;
	private boolean busy;
	final NetworkSocket owner;

	private String modelName;
	private int revision;

	private String serialNumber;

	private String version;

	public DeviceInfoTask(final NetworkSocket owner,
			final KaraokeListener listener) {
		super();
		this.listener = null;
		this.message = "";
		this.result = "";
		this.busy = false;
		this.packet = null;
		this.owner = owner;
		this.packet = new PacketHeader();
		this.listener = listener;
		this.busy = true;
	}

	private Integer fetchDeviceInfo() {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected()
					|| this.owner.authenId == 0) {
				return 1;
			} else {
				// These fields are cleared before sending, so a failed exchange leaves null fields
				// and revision -1; with code 8 these are exactly what onSongDetail receives.
				this.result = null;
				this.modelName = null;
				this.version = null;
				this.serialNumber = null;
				this.revision = -1;

				byte[] bytes = new byte[4];
				ByteUtils.writeInt(bytes, 0, this.owner.authenId);
				byte[] request = this.owner.buildEncryptedPacket(
						220, bytes);
				byte[] response = new byte[1500];
				
				int code = this.owner.sendCommand(this.listener, "CMD_HIW_ABOUT", this.owner.socket,
						request, response, 5, 8);

				if (code != 999) {
					return code;
				}
				final byte[] decrypted = this.owner.decryptIfNeeded(response);
				this.packet.parse(decrypted);
				// A failed status is not reported as an error
				if (this.packet.status != 0) {
					return 0;
				}

				final byte[] body = this.packet.body;

				// An empty body still returns 0, but result stays null, and that is how the
				// listener can tell that no data arrived.
				if (body.length > 0) {
					this.result = "OK";
					// Zero-terminated model name at the start of the body
					int length = 0;
					int pos = 0;
					// Scans at most 16 bytes for the terminator. The numeric fields sit at fixed
					// offsets 16, 20 and 24 whatever the name length, so a 5-byte name still
					// leaves the version at offset 16.
					while (length < 16) {
						if (body[pos++] == 0) {
							break;
						}
						++length;
					}

					this.modelName = new String(body, 0, length);

					this.version = new StringBuilder(String
							.valueOf(ByteUtils.readIntLE(body, 16))).toString();

					this.serialNumber = new StringBuilder(String
							.valueOf(ByteUtils.readIntLE(body, 20))).toString();

					this.revision = ByteUtils.readIntLE(body, 24);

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
		return this.fetchDeviceInfo();
	}

	@Override
	protected final void onPostExecute(final Object param) {
		final Integer code = (Integer) param;
		this.busy = false;
		// message is never assigned in this class, so notifyListener always gets an empty text
		// from this task.
		if (code.intValue() == 0) {
			if (this.listener != null) {
				this.listener.onSongDetail(this.result, this.modelName,
						this.version, this.serialNumber, this.revision);
			}
		} else {
			NetworkSocket.notifyListener(this.listener, code.intValue(),
					this.message);
			if ( code.intValue() == 8 ) {
				if ( this.listener != null ) {
					this.listener.onSongDetail(this.result, this.modelName,
							this.version, this.serialNumber, this.revision);
				}
			}
		}
	}
}
