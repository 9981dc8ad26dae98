/*
 * Finds devices on the local network by broadcasting one UDP probe and collecting replies on a
 * background thread. discoverDevices binds port 21111 and sends the packet from
 * NetworkSocket.buildPacket to the address and port in SettingsHelper. It then turns each matching
 * reply into a DeviceInfo until a receive times out or the task is cancelled, and onPostExecute
 * hands the list to the listener's onSongList.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.settings.SettingsHelper;

/**
 * Broadcasts a discovery probe to UDP 255.255.255.255:21111 (or the target set in SettingsHelper)
 * and collects replies until a receive times out or the task is cancelled.
 */
public final class DiscoveryTask extends AsyncTask {
	private KaraokeListener listener = null;
	final NetworkSocket device;

	public DiscoveryTask(NetworkSocket networkSocket, KaraokeListener karaokeListener) {
		this.device = networkSocket;
		this.listener = karaokeListener;
	}

	private ArrayList discoverDevices() {
		ArrayList arrayList = new ArrayList();
		DatagramSocket datagramSocket = null;
		byte buf[];
		try {
			datagramSocket = new DatagramSocket(21111, InetAddress.getByName("0.0.0.0"));
			datagramSocket.setBroadcast(true);
			datagramSocket.setSoTimeout(1500);
			NetworkSocket networkSocket = this.device;
			byte[] bytes = NetworkSocket.buildPacket(1, "SCA_KARA".getBytes());
			InetAddress byName = InetAddress.getByName(SettingsHelper.getDiscoveryAddress());
			datagramSocket.send(new DatagramPacket(bytes, bytes.length, byName, SettingsHelper.getDiscoveryPort()));
		} catch (Exception e) {
			if (datagramSocket != null) {
				datagramSocket.close();
			}
			e.printStackTrace();
			return new ArrayList();
		}
		byte[] buffer = new byte[1500];
		DatagramPacket datagramPacket = new DatagramPacket(buffer, buffer.length);
		try {
			while (!isCancelled()) {
				// One buffer is reused and parse reads the whole array, so zeroing it keeps bytes
				// of a longer earlier reply out of this one.
				Arrays.fill(buffer, (byte) 0);
				datagramSocket.receive(datagramPacket);
				PacketHeader packetHeader = new PacketHeader();
				packetHeader.parse(datagramPacket.getData());
				if (packetHeader.status != 0) {
					continue;
				}
				buf = Arrays.copyOfRange(packetHeader.body, 0, 8);
				if (new String(buf).trim().equals("SCA_KARA")) {
					// Only replies whose first 8 body bytes trim to the probe tag reach this
					// point. The name ends at its first zero byte, and copyOfRange pads a short
					// body with zeros, so a 20-byte body gives at most 12 name bytes. Each
					// accepted reply adds its own entry, so repeated replies from one address are
					// not merged.
					buf = Arrays.copyOfRange(packetHeader.body, 8, 32);
					int nameLength = 0;
					while (nameLength < buf.length && buf[nameLength] != 0) {
						nameLength++;
					}
					String name = new String(buf, 0, nameLength);
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.name = name;
					deviceInfo.address = datagramPacket.getAddress().getHostAddress();
					deviceInfo.type = 2;
					deviceInfo.model = packetHeader.extraCode;
					arrayList.add(deviceInfo);
				}
			}
		} catch (SocketTimeoutException e) {
			// no more replies within the timeout
		} catch (Exception e) {
			e.printStackTrace();
		}
		datagramSocket.close();
		return arrayList;
	}

	protected final Object doInBackground(Object... params) {
		return discoverDevices();
	}

	protected final void onPostExecute(Object value) {
		ArrayList arrayList = (ArrayList) value;
		if (this.listener != null) {
			this.listener.onSongList(arrayList);
		}
	}

	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
