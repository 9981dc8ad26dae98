/*
 * Sends a chapter list for a location to an authenticated device and reports the outcome.
 * modifyToc packs authenId, location and the chapters into command 43, or into 55 after
 * useNewFormat. It maps a non-zero reply status to an error key and result code 3. onPostExecute
 * gives the listener "OK" or "NOT OK" and passes failures to NetworkSocket.notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class TocModifyTask extends AsyncTask {
	private int[] chapters;
	private KaraokeListener listener = null;
	private String errorMessage = "";
	private String tocResult = "";
	final NetworkSocket device;
	private boolean running = false;
	private PacketHeader packet = null;
	private int location;
	private boolean isNewVersion = false;

	public TocModifyTask(NetworkSocket networkSocket, KaraokeListener karaokeListener, int location, int[] chapters) {
		this.device = networkSocket;
		this.packet = new PacketHeader();
		this.listener = karaokeListener;
		this.running = true;
		this.location = location;
		this.chapters = chapters;
	}

	private Integer modifyToc() {
		int command = 43;
		String commandName = "CMD_TOC_MODIFY";
		int resultCode = 0;
		try {
			if (this.device.socket == null || !this.device.socket.isConnected() || this.device.authenId == 0) {
				return Integer.valueOf(1);
			}
			byte[] data;
			this.tocResult = null;
			if (this.isNewVersion) {
				command = 55;
				commandName = "CMD_TOC_MODIFY_NEW";
				byte[] request = new byte[4];
				ByteUtils.writeInt(request, 0, this.device.authenId);
				// new format: 3-byte chapter count
				data = new byte[(((request.length + 1) + 3) + (this.chapters.length * 3))];
				System.arraycopy(request, 0, data, 0, request.length);
				data[4] = (byte) (this.location & 0xff);
				ByteUtils.writeMedium(data, 5, this.chapters.length);
				for (int i = 0; i < this.chapters.length; i++) {
					ByteUtils.writeMedium(data, (i * 3) + 8, this.chapters[i]);
				}
			} else {
				byte[] request = new byte[4];
				ByteUtils.writeInt(request, 0, this.device.authenId);
				// old format: 1-byte chapter count
				data = new byte[(((request.length + 1) + 1) + (this.chapters.length * 3))];
				System.arraycopy(request, 0, data, 0, request.length);
				data[4] = (byte) (this.location & 0xff);
				data[5] = (byte) (this.chapters.length & 0xff);
				for (int i = 0; i < this.chapters.length; i++) {
					ByteUtils.writeMedium(data, (i * 3) + 6, this.chapters[i]);
				}
			}
			byte[] packet = this.device.buildEncryptedPacket(command, data);
			byte[] tmp = new byte[1500];
			int code = this.device.sendCommand(this.listener, commandName, this.device.socket, packet, tmp, 5, 1);
			if (code != 999) {
				return Integer.valueOf(code);
			}
			byte[] received = this.device.decryptIfNeeded(tmp);
			this.packet.parse(received);
			// The reply's command is not compared here, so only its status decides the result. A
			// status with no branch below leaves errorMessage empty but still yields code 3.
			if (this.packet.status != 0) {
				if (this.packet.status == 2) {
					this.errorMessage = "toc_modi_noUsb";
				} else if (this.packet.status == (byte) 3) {
					if (this.location == 0) {
						this.errorMessage = "toc_modi_notInsideUsb";
					} else {
						this.errorMessage = "toc_modi_notInsideTOC";
					}
				} else if (this.packet.status == (byte) 5) {
					this.errorMessage = "toc_modi_full";
				} else if (this.packet.status == (byte) 4) {
					this.errorMessage = "toc_modi_busy";
				} else if (this.packet.status == (byte) 6) {
					this.errorMessage = "toc_modi_limit";
				}
				resultCode = 3;
			}
			return Integer.valueOf(resultCode);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.running = false;
		}
		return Integer.valueOf(1);
	}

	/**
	 * This must be called before execute, because modifyToc reads the flag on the background
	 * thread.
	 */
	public final void useNewFormat() {
		this.isNewVersion = true;
	}

	protected final Object doInBackground(Object... params) {
		return modifyToc();
	}

	protected final void onPostExecute(Object value) {
		Integer code = (Integer) value;
		this.running = false;
		if (code.intValue() == 0) {
			if (this.listener != null) {
				this.listener.onTocModifyResult("OK");
			}
		} else {
			if (this.listener != null) {
				// "NOT OK" is sent for every non-zero code, including link failures and
				// sendCommand's own codes, before the error is reported.
				this.listener.onTocModifyResult("NOT OK");
			}
			NetworkSocket networkSocket = this.device;
			NetworkSocket.notifyListener(this.listener, code.intValue(), this.errorMessage);
		}
	}
}
