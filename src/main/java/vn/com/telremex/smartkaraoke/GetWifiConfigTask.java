/*
 * Requests the device's Wi-Fi configuration with command 222, but only when params[0] is "0". The
 * reply passes through client.sendCommand, decryptIfNeeded and PacketHeader.parse, and its body is
 * handed to client.toHexString without being stored. A success therefore produces no callback;
 * only non-zero statuses reach the listener through notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class GetWifiConfigTask extends AsyncTask {

    NetworkSocket client;
    private KaraokeListener listener;
    private String message;
    private boolean running;
    private PacketHeader response;
    private String result;

    public GetWifiConfigTask(NetworkSocket client, KaraokeListener listener) {
        this.client = client;
        this.listener = listener;
        this.response = new PacketHeader();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params must arrive as a String array object for this cast to succeed.
        return getWifiConfig((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        this.running = false;
        if (status != 0) {
            this.client.notifyListener(this.listener, status.intValue(), this.message);

        }
    }

    private Integer getWifiConfig(String... params) {
        try {
            if (this.client.socket != null && this.client.socket.isConnected() && this.client.authenId != 0) {
                this.result = null;
                // Any other first parameter skips the request and ends with 1, as does a missing
                // socket or authentication id.
                if (params[0].equals("0")) {
                    byte[] encoded_authenId = new byte[4];
                    ByteUtils.writeInt(encoded_authenId, 0, this.client.authenId);
                    byte[] packet = this.client.buildEncryptedPacket(222, encoded_authenId);
                    byte[] buff = new byte[1500];
                    int ret = this.client.sendCommand(this.listener, "CMD_GET_CONFIGWIFI", this.client.socket, packet, buff,5,1);
                    // 999 from sendCommand means a reply is in buff; any other value becomes the
                    // status.
                    if (ret != 999) {
                        return Integer.valueOf(ret);
                    }
                    byte[] decrypted = this.client.decryptIfNeeded(buff);
                    this.response.parse(decrypted);
                    // A non-zero status in the reply is reported as 3.
                    if (this.response.status != 0) {
                        return Integer.valueOf(3);
                    }
                    byte[] data = this.response.body;
                    this.client.toHexString(data);
                    return Integer.valueOf(0);
                }
            }
            return Integer.valueOf(1);
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.valueOf(1);
        } finally {
            this.running = false;
        }
    }
}
