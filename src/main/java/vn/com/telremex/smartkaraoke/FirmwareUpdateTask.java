/*
 * Starts a firmware update on the device with command 96 and tracks completion through busy.
 * runFirmwareUpdate parses key[0] as an integer and appends it as one byte after the 4-byte
 * authenId. It sends the request encrypted through owner.sendCommand and judges success from byte
 * 1 of the decrypted reply. onPostExecute reports only nonzero results.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class FirmwareUpdateTask extends AsyncTask {
	private KaraokeListener listener;
	private String message;
	private PacketHeader packet;
	private String result;
	final NetworkSocket owner;

	private boolean busy = false;

	public FirmwareUpdateTask(final NetworkSocket owner,
			final KaraokeListener listener) {
		super();
		this.listener = null;
		this.message = "";
		this.result = "";
		this.packet = null;
		this.owner = owner;
		this.packet = new PacketHeader();
		this.listener = listener;
		this.busy = true;
	}

	private Integer runFirmwareUpdate(final String... key) {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected()
					|| this.owner.authenId == 0) {
				return 1;
			} else {

				// A non-numeric key throws NumberFormatException, and the catch below turns that
				// into result 1.
				byte b = ByteUtils.toByteWithSign(Integer.parseInt(key[0]));
				final byte[] bytes = new byte[4];
				ByteUtils.writeInt(bytes, 0, this.owner.authenId);
				final byte[] payload = new byte[bytes.length + 1];
				System.arraycopy(bytes, 0, payload, 0, bytes.length);
				payload[payload.length - 1] = b;

				final byte[] request = owner.buildEncryptedPacket(96, payload);
				final byte[] response = new byte[1500];

				final int code = this.owner.sendCommand(this.listener,
						"CMD_ESP_FIRMWARE_UPDATE",
						this.owner.socket, request, response, 1, 1);
				if (code != 999) {
					return code;
				}
				// Byte 1 of the decrypted reply is 0 on success; any other value gives result 5.
				if (this.owner.decryptIfNeeded(response)[1] == 0) {
					this.result = "OK";
					return 0;
				}
				return 5;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			this.busy = false;
		}

		return 1;
	}

	/**
	 * busy is set in the constructor and cleared when runFirmwareUpdate finishes, even after a
	 * failure. So this returns false from construction until the background work ends, and true
	 * afterwards.
	 */
	public final boolean isFinished() {
		return !this.busy;
	}

	@Override
	protected final Object doInBackground(final Object... paramVarArgs) {
		return this.runFirmwareUpdate((String[]) paramVarArgs);
	}

	@Override
	protected final void onPostExecute(final Object o) {
		final Integer code = (Integer) o;
		this.busy = false;
		if (code.intValue() != 0) {
			NetworkSocket.notifyListener(this.listener, code.intValue(),
					this.message);
		}
	}
}
