/*
 * Sends 12 setting bytes to the device as command 219 when mode is 1, which is both the only mode
 * handled and the value it starts with. Each of the first 12 entries of the public values list is
 * cut to its low byte. The list must be filled before the task runs, since a null or shorter list
 * throws and ends with 1. The reply status decides between 0 and 3, and only non-zero results
 * reach notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.ArrayList;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SetDataTask extends AsyncTask {
    NetworkSocket client;
    private KaraokeListener listener;
    private String message;
    private int mode = 1;
    private boolean running;
    private PacketHeader response;
    private String result;
    /**
     * Needs at least 12 entries; only the low 8 bits of each are sent, e.g. 300 goes out as 44
     * (0x2C).
     */
    public ArrayList<Integer> values;

    public SetDataTask(NetworkSocket client, KaraokeListener listener) {
        this.client = client;
        this.listener = listener;
        this.response = new PacketHeader();
    }

    private Integer setData() {
        try {
            // No connected socket or no authentication id ends at once with 1.
            if (this.client.socket == null || !this.client.socket.isConnected() || this.client.authenId == 0) {
                return Integer.valueOf(1);
            }
            this.result = null;
            byte[] encoded_authenId = new byte[4];
            ByteUtils.writeInt(encoded_authenId, 0, this.client.authenId);

            byte[] encoded_data;
            byte[] packet;
            byte[] buff;
            int ret;
            byte[] decrypted;

            switch (this.mode) {
                case 1:
                    encoded_data = new byte[12];
                    byte[] encoded_info = new byte[12];
                    for (int i = 0; i < encoded_info.length; i++) {
                        encoded_info[i] = (byte) this.values.get(i).intValue();
                    }
                    System.arraycopy(encoded_info, 0, encoded_data, 0, encoded_info.length);
                    this.client.toHexString(encoded_data);
                    packet = this.client.buildEncryptedPacket(219, encoded_data);
                    buff = new byte[1500];
                    ret = this.client.sendCommand(this.listener, "IS_SET_DATA1", this.client.socket, packet, buff, 5, 1);
                    // Any value other than 999 from sendCommand becomes the status unchanged.
                    if (ret != 999) {
                        return Integer.valueOf(ret);
                    }

                    decrypted = this.client.decryptIfNeeded(buff);
                    this.response.parse(decrypted);
                    // A non-zero reply status gives 3; the body is not read further.
                    if (this.response.status != 0) {
                        return Integer.valueOf(3);
                    }
                    byte[] data = this.response.body;
                    return Integer.valueOf(0);
                default:
                    break;
            }
            // Any other mode sends nothing and reports 0.
            return Integer.valueOf(0);
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.valueOf(1);
        } finally {
            this.running = false;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return setData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        this.running = false;
        if (status.intValue() != 0) {
            this.client.notifyListener(this.listener, status.intValue(), this.message);
        }
    }
}
