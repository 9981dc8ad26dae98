/*
 * Triggers the device's lucky-roll feature with command 106 and reports only failures to the
 * listener. When the first argument is "0", callLuckyRoll sends an encrypted request holding
 * authenId through owner.sendCommand. It turns a nonzero reply status into a message key, which
 * onPostExecute passes to notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class LuckyRollTask extends AsyncTask {
	private KaraokeListener listener;
	private String message;
	private PacketHeader packet;
	private String result;
	private boolean busy;
	final NetworkSocket owner;

	public LuckyRollTask(final NetworkSocket owner,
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

	private Integer callLuckyRoll(final String... array) {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected()
					|| this.owner.authenId == 0) {
				return 1;
			} else {
				
				this.result = null;
				// Any first argument other than "0" sends nothing and falls through to the final
				// return 1.
				if (array[0].equals("0")) {
					final byte[] bytes = new byte[4];
					ByteUtils.writeInt(bytes, 0, this.owner.authenId);
					
					final byte[] request = this.owner.buildEncryptedPacket(
							106, bytes);
					final byte[] response = new byte[1500];
					final int bResponseSocketTimeout = 5;
					final int expectCode = 1;
					final int code = this.owner.sendCommand(this.listener,
							"CMD_CALL_LUCKYROLL", this.owner.socket,
							request, response, bResponseSocketTimeout, expectCode);
					
					// Any code other than 999 from sendCommand is returned unchanged, with message
					// still empty.
					if (code != 999) {
						return code;
					}
					final byte[] decrypted = this.owner.decryptIfNeeded(response);
					this.packet.parse(decrypted);
					final byte[] body = this.packet.body;
					
					// Statuses 1 to 4 each pick a message key, and any other nonzero status leaves
					// message empty; every nonzero status gives result 3.
					if (this.packet.status != 0) {
						if (this.packet.status == 1) {
							this.message = "lucky_notsupport";
						} else if (this.packet.status == 2) {
							this.message = "lucky_nodata";
						} else if (this.packet.status == 3) {
							this.message = "lucky_errordata";
						} else if (this.packet.status == 4) {
							this.message = "toc_modi_busy";
						}
						
						return 3;
					}
					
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

	@Override
	protected final Object doInBackground(final Object... paramVarArgs) {
		return this.callLuckyRoll((String[]) paramVarArgs);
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
