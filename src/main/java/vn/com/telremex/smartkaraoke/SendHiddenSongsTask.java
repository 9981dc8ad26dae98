/*
 * Sends the device a list of song ids to hide, using command 107. setSongIds must be called before
 * the task runs. sendHiddenSongs then packs authenId, a zero byte, an expand flag taken from the
 * second argument and the ids into one encrypted request, sent through owner.sendCommand with a
 * retry count of 1. onPostExecute reports any nonzero result to the listener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.ArrayList;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SendHiddenSongsTask extends AsyncTask {
	private KaraokeListener listener;
	private String message;
	private PacketHeader packet;
	private String result;
	private ArrayList<Integer> songIds;
	private boolean busy;
	final NetworkSocket owner;

	public SendHiddenSongsTask(final NetworkSocket owner,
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

	private Integer sendHiddenSongs(final String... array) {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected()
					|| this.owner.authenId == 0) {
				return 1;
			} else if (this.songIds == null || this.songIds.size() == 0) {
				return 0;
			} else {
				this.result = null;
				// A first argument other than "0" sends nothing and ends with result 1.
				if (array[0].equals("0")) {
					final byte[] bytes = new byte[4];
					ByteUtils.writeInt(bytes, 0, this.owner.authenId);
					final int expand = Integer.parseInt(array[1]);
					final String songListInfo = "songlist = " + this.songIds.size();
					final String expandInfo = "expand = " + expand;
					// Header, one zero byte, the expand flag, then three bytes per song id
					final byte[] payload = new byte[bytes.length + 2
							+ this.songIds.size() * 3];
					// For example, two songs make a 12-byte payload (4 + 2 + 6), with the ids
					// written by writeMedium at offsets 6 and 9.
					System.arraycopy(bytes, 0, payload, 0, bytes.length);
					payload[4] = 0;
					payload[5] = (byte) expand;
					for (int i = 0; i < this.songIds.size(); ++i) {
						ByteUtils.writeMedium(payload, 6 + i * 3, this.songIds
								.get(i).intValue());
					}

					final byte[] request = this.owner.buildEncryptedPacket(
							107, payload);
					final byte[] response = new byte[1500];
					final int bResponseSocketTimeout = 5;
					final int maxRetries = 1;
					final int code = this.owner.sendCommand(this.listener,
							"CMD_SEND_HIDDEN", this.owner.socket,
							request, response, bResponseSocketTimeout, maxRetries);
					if (code != 999) {
						return code;
					}
					final byte[] decrypted = this.owner.decryptIfNeeded(response);
					this.packet.parse(decrypted);
					// A refused list gives result 3; message stays empty.
					if (this.packet.status != 0) {
						final String statusInfo = "response.getStatus() != CMD_SUCCESS -- " + this.packet.status;
						return 3;
					}
					final byte[] body = this.packet.body;
					return 0;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			this.busy = false;
		}
		return 1;
	}

	/**
	 * Keeps the list reference as given; it is read only when the background work runs.
	 */
	public final void setSongIds(final ArrayList<Integer> arrayList) {
		this.songIds = arrayList;
	}

	@Override
	protected final Object doInBackground(final Object... paramVarArgs) {
		return this.sendHiddenSongs((String[]) paramVarArgs);
	}

	@Override
	protected final void onPostExecute(final Object param) {
		final Integer code = (Integer) param;
		this.busy = false;
		if (code.intValue() != 0) {
			NetworkSocket.notifyListener(this.listener, code.intValue(),
					this.message);
		}
	}
}
