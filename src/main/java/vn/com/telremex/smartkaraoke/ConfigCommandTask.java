/*
 * Runs one of two commands over the shared NetworkSocket in the background and reports failures to
 * a KaraokeListener. doInBackground passes its first Integer argument to runCommand. runCommand
 * builds a 16-byte header holding authenId and sequence and sends it through buildPacket; for
 * command 87 it then sends a second packet listing the Range entries. sendCommand writes one
 * packet and parses a single read of the reply into a PacketHeader. The last reply stays in packet
 * so that onPostExecute can pass its description to notifyListener on any nonzero result.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.Range;

final class ConfigCommandTask extends AsyncTask {

	private ArrayList<Range> entries;
	private PacketHeader packet;
	private boolean busy;
	NetworkSocket owner;
	private KaraokeListener listener;

	ConfigCommandTask(NetworkSocket owner, KaraokeListener listener, ArrayList<Range> entries) {
		this.owner = owner;
		this.listener = listener;
		this.entries = entries;
		this.packet = new PacketHeader();
	}

	private Integer runCommand(Integer... command) {
		try {
			busy = true;

			// A missing or unconnected socket, or an authenId still 0, fails with 1 before
			// anything is written.
			if (this.owner.socket == null || !this.owner.socket.isConnected() || this.owner.authenId == 0) {
				return 1;
			} else {

				switch (command[0]) {
				case 83: {
					byte[] bytes = new byte[16];
					ByteUtils.writeInt(bytes, 0, this.owner.authenId);
					ByteUtils.writeInt(bytes, 4, this.owner.sequence);

					packet = sendCommand(NetworkSocket.buildPacket(83, bytes));
					break;
				}

				case 87: {
					byte[] bytes2 = new byte[16];
					ByteUtils.writeInt(bytes2, 0, this.owner.authenId);
					ByteUtils.writeInt(bytes2, 4, this.owner.sequence);
					bytes2[8] = 1;
					bytes2[9] = 1;

					// Size of the entry list that follows in a second packet
					int size = this.entries.size() * 4;
					// An empty list is still announced as 4 bytes, which matches the 4 zero bytes
					// sent below; three entries announce 12.
					ByteUtils.writeInt(bytes2, 12, this.entries.size() != 0 ? size : 4);
					packet = sendCommand(NetworkSocket.buildPacket(87, bytes2));
					// The entry list is sent only after the device has accepted the header packet.
					if (packet.status != 0) {
						break;
					}

					byte[] bytesPacket = new byte[this.entries.size() * 4];

					int dem = 0;
					// Each entry takes 4 bytes: the low byte of start, then end written by
					// writeMedium into the next 3 bytes, which is why dem then moves on by 3.
					for (Range item : entries) {
						bytesPacket[dem ++] = (byte) item.start;
						ByteUtils.writeMedium(bytesPacket, dem, item.end);
					          dem += 3;
					}

					if (this.entries.size() == 0) {
						bytesPacket = new byte[4];
					}

					packet = sendCommand(bytesPacket);
					break;
				}

				default:
					break;
				}
				
				// Maps sendCommand's statuses to the task result: 0 stays 0, 5 (a reply with a
				// description) stays 5, and 1 or -1 both become 1.
				return packet.status == 0 ? 0 : (packet.status == 5 ? 5 : 1);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			busy = false;
		}
		return 1;
	}
	
	private PacketHeader sendCommand(byte[] dataSend) {
		byte[] buffer = new byte[1500];
		PacketHeader response = new PacketHeader();
		try {
			OutputStream outputStream = this.owner.socket.getOutputStream();
			outputStream.write(dataSend);

			InputStream inputStream = this.owner.socket.getInputStream();
			int l = inputStream.read(buffer, 0, buffer.length);

			// If the stream ends before any byte arrives, the result is status 1 with no
			// description.
			if ( l == -1 ) {
				response.status = 1;
				return response;
			}
			
			// Byte 1 of the reply decides the outcome: 0 means success, and any other value means
			// the reply carries a description after the 6-byte header.
			int version = buffer[1];
			int length = ByteUtils.readInt(buffer, 2);

			response.parse(buffer);

			if ( version == 0 ) {
				response.status = 0;
			} else {
				// Exist description
				int count = Math.max(0, Math.min(length, l - 6));
				byte[] description = new byte[count];
				for (int i = 0; i < count; i++) {
					description[i] = buffer[6 + i];
				}
				response.description = new String(description);

				response.status = 5;
			}
		} catch (IOException e) {
			e.printStackTrace();
			response.status = -1;
			response.description = e.getMessage();
		}
		return response;
	}

	@Override
	protected final Object doInBackground(Object... paramVarArgs) {
		return runCommand((Integer[]) paramVarArgs);
	}

	@Override
	protected final void onPostExecute(Object param) {
		Integer result = (Integer) param;
		busy = false;
		if (result.intValue() != 0) {
			NetworkSocket.notifyListener(listener, result.intValue(),
					packet.description);
		}
	}

}
