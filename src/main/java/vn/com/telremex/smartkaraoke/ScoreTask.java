/*
 * Fetches the current score from an authenticated device with command 101 and hands it to the
 * listener as a list of integers. fetchScores runs on the background thread, fills scores and
 * returns a result code. onPostExecute then calls onIdList on success, or reports the code through
 * NetworkSocket.notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

/**
 * Reads the current score. The list starts with the device type, followed by the unsigned score bytes
 * from the reply body.
 */
public final class ScoreTask extends AsyncTask {
	private String errorMessage = "";
	final NetworkSocket device;
	private KaraokeListener listener = null;
	private PacketHeader packet = null;
	private List<Integer> scores;
	private boolean running = false;

	public ScoreTask(NetworkSocket networkSocket, KaraokeListener karaokeListener) {
		this.device = networkSocket;
		this.packet = new PacketHeader();
		this.listener = karaokeListener;
		this.running = true;
	}

	private Integer fetchScores() {
		try {
			if (this.device.socket == null || !this.device.socket.isConnected() || this.device.authenId == 0) {
				return Integer.valueOf(1);
			}
			// The list is created before sending, so every path past the link check leaves a list.
			// It stays empty when the reply has a non-zero status or too few bytes.
			this.scores = new ArrayList();
			byte[] request = new byte[4];
			ByteUtils.writeInt(request, 0, this.device.authenId);
			byte[] packet = this.device.buildEncryptedPacket(101, request);
			byte[] tmp = new byte[1000];
			int code = this.device.sendCommand(this.listener, "CMD_GET_SCORE", this.device.socket, packet, tmp, 5, 8);
			if (code != 999) {
				return Integer.valueOf(code);
			}
			byte[] received = this.device.decryptIfNeeded(tmp);
			this.packet.parse(received);
			if (this.packet.getCommand() != 101) {
				return Integer.valueOf(9);
			}
			// A non-zero device status counts as success with an empty list, not as an error.
			if (this.packet.status != 0) {
				return Integer.valueOf(0);
			}
			byte[] body = this.packet.body;
			// These score modes report six values, the others a single one
			if (this.device.deviceType == 0 || this.device.deviceType == 6 || this.device.deviceType == 8 || this.device.deviceType == 9 || this.device.deviceType == 16 || this.device.deviceType == 13 || this.device.deviceType == 14) {
				// A six-value device whose body is shorter than 6 bytes gets an empty list. For
				// example, deviceType 6 with body bytes 80 and 200 first gives [6, 80, 200, ...];
				// readUnsignedByte keeps 200 instead of -56.
				if (body.length >= 6) {
					this.scores.add(Integer.valueOf(this.device.deviceType));
					this.scores.add(Integer.valueOf(ByteUtils.readUnsignedByte(body, 0)));
					this.scores.add(Integer.valueOf(ByteUtils.readUnsignedByte(body, 1)));
					this.scores.add(Integer.valueOf(ByteUtils.readUnsignedByte(body, 2)));
					this.scores.add(Integer.valueOf(ByteUtils.readUnsignedByte(body, 3)));
					this.scores.add(Integer.valueOf(ByteUtils.readUnsignedByte(body, 4)));
					this.scores.add(Integer.valueOf(ByteUtils.readUnsignedByte(body, 5)));
				}
			} else if (body.length > 0) {
				this.scores.add(Integer.valueOf(this.device.deviceType));
				this.scores.add(Integer.valueOf(ByteUtils.readUnsignedByte(body, 0)));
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
		return fetchScores();
	}

	protected final void onPostExecute(Object value) {
		Integer code = (Integer) value;
		this.running = false;
		if (code.intValue() == 0) {
			if (this.listener != null) {
				this.listener.onIdList(this.scores);
			}
		} else {
			NetworkSocket networkSocket = this.device;
			NetworkSocket.notifyListener(this.listener, code.intValue(), this.errorMessage);
			// Code 8 can only come from sendCommand, which runs after scores is created. So the
			// listener still receives the empty list along with the error.
			if (code.intValue() == 8 && this.listener != null) {
				this.listener.onIdList(this.scores);
			}
		}
	}
}
