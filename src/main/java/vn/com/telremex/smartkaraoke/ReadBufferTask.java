/*
 * Fetches a variable-length buffer from the device with command 19. It reads the socket streams
 * directly rather than going through owner.sendCommand. readBuffer writes the encrypted request
 * and reads a fixed 11-byte reply header. It then takes the announced size from the header's body
 * and reads exactly that many bytes into buffer.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class ReadBufferTask extends AsyncTask {

	private byte[] buffer;
	private KaraokeListener listener;
	private boolean busy;
	NetworkSocket owner;
	private PacketHeader packet;

	public ReadBufferTask(NetworkSocket owner, KaraokeListener listener) {
		this.owner = owner;
		this.listener = listener;
		this.packet = new PacketHeader();
	}

	private Integer readBuffer() {
		try {
			if (this.owner.socket == null || !this.owner.socket.isConnected() || this.owner.authenId == 0) {
				return 1;
			} else {
				
				byte[] bytes = new byte[4];
				ByteUtils.writeInt(bytes, 0, this.owner.authenId);
				
				byte[] request = owner.buildEncryptedPacket(19, bytes);
				// The reply header is read without decryptIfNeeded and must fill all 11 bytes. The
				// loop keeps reading because one read may return fewer bytes.
				byte[] response = new byte[11];
				InputStream inputStream = this.owner.socket.getInputStream();
				OutputStream outputStream = this.owner.socket.getOutputStream();
				outputStream.write(request);
				
				int got = 0;
				while (got < response.length) {
					int r = inputStream.read(response, got, response.length - got);
					if (r < 0) {
						return 1;
					}
					got += r;
				}
				
				this.packet.parse(response);
				// A reply for any other command gives 9.
				if (this.packet.getCommand() != 19) {
					return 9;
				}
				// A failed status is not reported as an error
				if (this.packet.status != 0) {
					return 0;
				}
				
				int size = ByteUtils.readInt(this.packet.body, 0);
				
				// A size of 0 yields an empty buffer. Otherwise the loop reads at most 1500 bytes
				// per call, so 4000 bytes take at least three reads of 1500, 1500 and 1000.
				if (size < 0) {
					return 1;
				}
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				byte[] chunk = new byte[1500];
				int dem = 0;
				while (dem < size) {
					int n = inputStream.read(chunk, 0, Math.min(chunk.length, size - dem));
					if (n < 0) {
						return 1;
					}
					received.write(chunk, 0, n);
					dem += n;
				}
				this.buffer = received.toByteArray();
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
	protected final Object doInBackground(Object... paramVarArgs) {
		return this.readBuffer();
	}

	@Override
	protected final void onPostExecute(Object param) {
		// Unlike the other tasks, a nonzero result here does not call notifyListener.
		Integer result = (Integer) param;
		this.busy = false;
		if (result.intValue() == 0
				&& this.listener != null) {
			KaraokeListener listener = this.listener;
			byte[] buffer = this.buffer;
		}
	}

}
