/*
 * Requests a video link from the device with command 52 and passes it to the listener's
 * onTimeoutText. The two-argument constructor asks without an id. The four-argument one stores an
 * id and a type code, which requestVideoLink packs after authenId. The decrypted reply must answer
 * command 52, and its body is read as a zero-terminated string.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class VideoLinkTask extends AsyncTask {
	private KaraokeListener listener;
	private String message;
	private PacketHeader packet;
	private String videoLink;
	private boolean busy;
	final NetworkSocket owner;

	private String strId;
	private String typeCode;

	/**
	 * strId stays empty, so the request carries only the 4-byte authenId.
	 */
	public VideoLinkTask(final NetworkSocket owner,
			final KaraokeListener listener) {
		super();
		this.listener = null;
		this.message = "";
		this.videoLink = "";
		this.busy = false;
		this.packet = null;
		this.strId = "";
		this.typeCode = "0";
		this.owner = owner;
		this.packet = new PacketHeader();
		this.listener = listener;
		this.busy = true;
	}
    
    /**
     * strID must parse as an integer, and strTypeABC is parsed and cast to its low byte. A parse
     * failure happens in the background and gives result 1.
     */
    public VideoLinkTask(NetworkSocket networkSocket, KaraokeListener karaokeListener, String strID, String strTypeABC) {
        this.listener = null;
        this.message = "";
        this.videoLink = "";
        this.busy = false;
        this.packet = null;
        this.strId = "";
        this.typeCode = "0";
        this.owner = networkSocket;
        this.packet = new PacketHeader();
        this.listener = karaokeListener;
        this.busy = true;
        this.strId = strID;
        this.typeCode = strTypeABC;
    }
	
	private Integer requestVideoLink() {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected()
					|| this.owner.authenId == 0) {
				return 1;
			} else {
				
				String requestInfo = "Request Special strID = " + this.strId
						+ " -- strTypeABC = " + this.typeCode;
				
				this.videoLink = null;
				final byte[] bytes = new byte[4];
				ByteUtils.writeInt(bytes, 0, this.owner.authenId);
				
				byte[] bytes2 = null;
				if (!this.strId.equals("")) {
					// With an id the payload grows to 8 bytes: authenId at 0, the id written by
					// writeMedium at 4 and the type code in byte 7. For example, strId "1234" with
					// type "2" puts 2 in byte 7.
					bytes2 = new byte[bytes.length + 4];
					
					System.arraycopy(bytes, 0, bytes2, 0, bytes.length);
					ByteUtils.writeMedium(bytes2, 4,
							Integer.parseInt(this.strId));
					
					bytes2[7] = (byte) Integer.parseInt(this.typeCode);
				} else {
					bytes2 = bytes;
				}

				final byte[] request = this.owner.buildEncryptedPacket(
						52, bytes2);
				final byte[] response = new byte[1000];
				final int bResponseSocketTimeout = 5;
				final int maxRetries = 8;
				final int code = this.owner.sendCommand(this.listener, "CMD_REQ_VIDLINK",
						this.owner.socket, request, response,
						bResponseSocketTimeout, maxRetries);
				if (code != 999) {
					return code;
				}
				final byte[] decrypted = this.owner.decryptIfNeeded(response);
				this.packet.parse(decrypted);

				// A reply for any other command gives 9.
				if (this.packet.getCommand() != 52) {
					return 9;
				}

				// A failed status is not reported as an error
				if (this.packet.status != 0) {
					// videoLink was set to null before sending, so here onTimeoutText receives
					// null along with a success code.
					return 0;
				}
				final byte[] body = this.packet.body;
				// The link is zero-terminated
				int length = 0;
				int pos = 0;
				// Stops at the first zero or at the end of the body. So a body of "abc", 0, "xy"
				// gives "abc", and a body with no zero is taken whole.
				while (length < body.length) {
					if (body[pos++] == 0) {
						break;
					}
					++length;
				}
				this.videoLink = new String(body, 0, length);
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
		return this.requestVideoLink();
	}

	@Override
	protected final void onPostExecute(final Object param) {
		final Integer code = (Integer) param;
		this.busy = false;
		if (code.intValue() == 0) {
			if (this.listener != null) {
				this.listener.onTimeoutText(this.videoLink);
			}
		} else {
			NetworkSocket.notifyListener(this.listener, code.intValue(),
					this.message);
			// After code 8 the listener still gets onTimeoutText, with the null set before
			// sending.
			if (code.intValue() == 8
					&& this.listener != null) {
				this.listener.onTimeoutText(this.videoLink);
			}
		}
	}
}
