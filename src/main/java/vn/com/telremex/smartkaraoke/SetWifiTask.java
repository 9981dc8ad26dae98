/*
 * Sends Wi-Fi settings as command 57 when params[0] is anything but "0", taking the type from
 * params[1] and the name and password from params[2] and params[3]. The body is built byte by byte
 * and sent through client.sendCommand; the reply is decrypted if needed and parsed, and a non-zero
 * reply status becomes 3. The reply body up to its first zero byte is stored in result. Only
 * non-zero statuses reach the listener, through notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SetWifiTask extends AsyncTask {

    NetworkSocket client;
    private KaraokeListener listener;
    private String message;
    private boolean running;
    private PacketHeader response;
    private String result;

    public SetWifiTask(NetworkSocket client, KaraokeListener listener) {
        this.client = client;
        this.listener = listener;
        this.response = new PacketHeader();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return setWifi((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        this.running = false;
        if (status != 0) {
            this.client.notifyListener(this.listener, status.intValue(), this.message);

        }
    }

    private Integer setWifi(String... params) {
        try {
            if (this.client.socket != null && this.client.socket.isConnected() && this.client.authenId != 0) {
                this.result = null;
                // A first parameter of "0" sends nothing and returns 1.
                if (!params[0].equals("0")) {
                    int type = Integer.parseInt(params[1]);
                    String name = params[2];
                    String pass = params[3];

                    byte[] encoded_authenId = new byte[4];
                    ByteUtils.writeInt(encoded_authenId, 0, this.client.authenId);
                    byte[] encoded_name = name.getBytes();
                    byte[] encoded_pass = pass.getBytes();

                    // Layout: auth id, type, name length, pass length, name, pass
                    byte[] encoded_data = new byte[((((encoded_authenId.length + 1) + 1) + 1) + encoded_name.length)
                            + encoded_pass.length];
                    System.arraycopy(encoded_authenId, 0, encoded_data, 0, encoded_authenId.length);
                    // offset and offset1 step through the three one-byte fields at 4, 5 and 6,
                    // leaving offset at 7 for the name.
                    int offset = 0 + encoded_authenId.length;
                    int offset1 = offset + 1;
                    // The type and both lengths keep only their low byte, so a 300-byte name
                    // records 44 while all 300 bytes are still copied.
                    encoded_data[offset] = (byte) (type & 255);
                    offset = offset1 + 1;
                    encoded_data[offset1] = (byte) (encoded_name.length & 255);
                    encoded_data[offset] = (byte) (encoded_pass.length & 255);
                    offset++;
                    System.arraycopy(encoded_name, 0, encoded_data, offset, encoded_name.length);
                    offset += encoded_name.length;
                    System.arraycopy(encoded_pass, 0, encoded_data, offset, encoded_pass.length);
                    this.client.toHexString(encoded_data);
                    byte[] packet = this.client.buildEncryptedPacket(57, encoded_data);
                    byte[] buff = new byte[1500];

                    int ret = this.client.sendCommand(this.listener, "CMD_SKNET_SETTINGWIFI", this.client.socket, packet, buff, 5, 1);
                    if (ret != 999) {
                        return Integer.valueOf(ret);
                    }
                    byte[] decrypted = this.client.decryptIfNeeded(buff);
                    this.response.parse(decrypted);
                    if (this.response.status != 0) {
                        return Integer.valueOf(3);
                    }
                    byte[] data = this.response.body;
                    this.client.toHexString(encoded_data);
                    // i and n advance together, so i ends at the first zero byte or at the body
                    // length; e.g. a body 'o','k',0 yields "ok".
                    int i = 0;
                    int n = 0;
                    try {
                        while (i < data.length) {
                            int next = n + 1;
                            if (data[n] == (byte) 0) {
                                break;
                            }
                            i++;
                            n = next;
                        }
                        // A failure while decoding leaves result null but keeps status 0.
                        this.result = new String(data, 0, i);
                    } catch (Exception e) {
                    }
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
