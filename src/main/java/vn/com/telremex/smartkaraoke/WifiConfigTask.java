/*
 * Reads or writes the device's network settings. A first argument containing "0" fetches them with
 * command 222, and anything else sends new ones with command 221; both go encrypted through
 * owner.sendCommand. The settings travel as one 69-byte block: a security-type byte, four 16-byte
 * text slots, then port and mode as little-endian 16-bit values at 65 and 67. onGText records
 * which path ran, so that onPostExecute calls onGText after a set or onSongData after a get.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class WifiConfigTask extends AsyncTask {
	private int securityType;
	private String ssid;
	private boolean onGText;
	private String password;
	private String hostName;
	private String ipAddress;
	private String port;
	private String mode;
	private KaraokeListener listener;
	private String message;
	private PacketHeader packet;
	private String result;
	final NetworkSocket owner;

	private boolean busy = false;

	public WifiConfigTask(final NetworkSocket owner,
			final KaraokeListener listener) {
		super();
		this.listener = null;
		this.message = "";
		this.result = "";
		this.packet = null;
		this.onGText = false;
		this.owner = owner;
		this.packet = new PacketHeader();
		this.listener = listener;
		this.busy = true;
	}

	private Integer applyWifiConfig(final String... array) {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected()
					|| this.owner.authenId == 0) {
				return 1;
			}

			this.onGText = false;
			this.result = null;
			// The test uses contains, not equals, so arguments such as "10" or "01" also select
			// the get path.
			if (array[0].contains("0")) {
				// These defaults are what onSongData receives with code 8 on the get path:
				// security type 0, empty strings and a null result.
				this.securityType = 0;
				this.ssid = "";
				this.password = "";
				this.hostName = "";
				this.ipAddress = "";
				this.port = "";
				this.mode = "";

				final byte[] bytes = new byte[4];
				ByteUtils.writeInt(bytes, 0, this.owner.authenId);
				final byte[] request = this.owner.buildEncryptedPacket(222,
						bytes);
				final byte[] response = new byte[1500];
				final int bResponseSocketTimeout = 5;
				final int maxRetries = 8;
				final int code = this.owner.sendCommand(this.listener,
						"CMD_GET_CONFIGWIFI", this.owner.socket,
						request, response, bResponseSocketTimeout, maxRetries);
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
				// An empty body still returns 0, with result null and the empty defaults.
				if (body.length > 0) {
					this.result = "OK";
					this.securityType = body[0];
					// Zero-terminated text fields at offsets 1, 17, 33 and 49
					int length = 0;
					int pos = 1;
					// Each slot is scanned for at most 16 bytes, so a value that fills all 16 with
					// no terminator, as the set path can send, is still read whole.
					while (length < 16) {
						if (body[pos++] == 0) {
							break;
						}
						++length;
					}
					this.hostName = new String(body, 1, length);
					length = 0;
					pos = 17;
					while (length < 16) {
						if (body[pos++] == 0) {
							break;
						}
						++length;
					}
					this.ipAddress = new String(body, 17, length);
					length = 0;
					pos = 33;
					while (length < 16) {
						if (body[pos++] == 0) {
							break;
						}
						++length;
					}
					this.ssid = new String(body, 33, length);
					length = 0;
					pos = 49;
					while (length < 16) {
						if (body[pos++] == 0) {
							break;
						}
						++length;
					}
					this.password = new String(body, 49, length);
					// Port and mode come back as decimal text of 16-bit little-endian values.
					this.port = new StringBuilder(String.valueOf(ByteUtils
							.readShortLE(body, 65))).toString();
					this.mode = new StringBuilder(String.valueOf(ByteUtils
							.readShortLE(body, 67))).toString();
				}

				return 0;
			} else {

				this.onGText = true;
				// The set path needs eight arguments: a marker, then security type, ssid,
				// password, host name, IP address, port and mode. Security type, port and mode
				// must parse as integers, or the catch gives result 1.
				this.securityType = Integer.parseInt(array[1]);
				this.ssid = array[2];
				this.password = array[3];
				this.hostName = array[4];
				this.ipAddress = array[5];
				this.port = array[6];
				this.mode = array[7];

				// Unused bytes stay 0 and end each text slot; for example, ssid "HomeNet" fills
				// bytes 33 to 39 and leaves 40 to 48 zero.
				final byte[] payload = new byte[69];
				payload[0] = (byte) this.securityType;

				// Each UTF-8 encoding is cut to 16 bytes so that it cannot spill into the next
				// slot.
				final byte[] bytes = this.hostName.getBytes("utf-8");
				System.arraycopy(bytes, 0, payload, 1, Math.min(bytes.length, 16));
				final byte[] bytes2 = this.ipAddress.getBytes("utf-8");
				System.arraycopy(bytes2, 0, payload, 17, Math.min(bytes2.length, 16));
				final byte[] bytes3 = this.ssid.getBytes("utf-8");
				System.arraycopy(bytes3, 0, payload, 33, Math.min(bytes3.length, 16));
				final byte[] bytes4 = this.password.getBytes("utf-8");
				System.arraycopy(bytes4, 0, payload, 49, Math.min(bytes4.length, 16));
				ByteUtils.writeShortLE(payload, 65, Integer.parseInt(this.port));
				ByteUtils.writeShortLE(payload, 67, Integer.parseInt(this.mode));
				final byte[] request = this.owner.buildEncryptedPacket(
						221, payload);
				final byte[] response = new byte[1500];
				final int bResponseSocketTimeout = 5;
				final int maxRetries = 8;
				final int code = this.owner.sendCommand(this.listener,
						"CMD_SET_CONFIGWIFI", this.owner.socket,
						request, response, bResponseSocketTimeout, maxRetries);
				if (code != 999) {
					return code;
				}
				final byte[] decrypted = this.owner.decryptIfNeeded(response);
				this.packet.parse(decrypted);
				// A refused setting is an invalid response (3), as in GetWifiConfigTask; 1 would
				// be taken for a lost link and end the session
				if (this.packet.status != 0) {
					return 3;
				}
				this.result = "OK";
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
		return this.applyWifiConfig((String[]) paramVarArgs);
	}

	@Override
	protected final void onPostExecute(final Object o) {
		final Integer code = (Integer) o;
		this.busy = false;
		if (code.intValue() == 0) {
			if (this.onGText) {
				if (this.listener != null) {
					this.listener.onGText("HIW_SETTING");
				}
			} else if (this.listener != null) {
				this.listener.onSongData(this.result, this.securityType,
						this.ssid, this.password, this.hostName,
						this.ipAddress, this.port, this.mode);
			}
			return;
		}
		NetworkSocket.notifyListener(this.listener, code.intValue(),
				this.message);
		// Code 8 delivers onSongData on either path. After a get it carries the reset defaults;
		// after a set it carries the requested values with a null result.
		if (code.intValue() == 8 && this.listener != null) {
			this.listener.onSongData(this.result, this.securityType, this.ssid,
					this.password, this.hostName, this.ipAddress, this.port,
					this.mode);
		}
	}
}
