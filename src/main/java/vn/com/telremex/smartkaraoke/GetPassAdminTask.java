/*
 * Asks the device for the admin password text with command 89 and hands the string to
 * listener.onBeginText. getPassAdmin sends the 4-byte authentication id through
 * client.sendCommand, which signals a usable reply by returning 999 (0x3e7). The reply is then
 * decrypted if needed, checked for command 89 and a zero status, and read up to its first zero
 * byte. Every non-zero outcome becomes a status code passed to notifyListener in onPostExecute.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class GetPassAdminTask extends AsyncTask {

    NetworkSocket client;
    private KaraokeListener listener = null;
    private String message = "";
    private boolean running = false;
    private PacketHeader response = null;
    private String result = "";

    public GetPassAdminTask(NetworkSocket client, KaraokeListener listener) {
        this.client = client;
        this.response = new PacketHeader();
        this.listener = listener;
        this.running = true;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return getPassAdmin();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        this.running = false;
        if (status == 0) {
            if (this.listener != null) {
                this.listener.onBeginText(this.result);
            }
        } else {
            this.client.notifyListener(this.listener, status, this.message);
            // Status 8 is reported through notifyListener and still calls onBeginText, with result
            // null since it was cleared before sending.
            if (status== 0x08){
                if (this.listener != null){
                    this.listener.onBeginText(this.result);
                }
            }
        }
    }

    private Integer getPassAdmin() {
        try {
            // authenId must be non-zero, which ConnectTask sets; otherwise the task ends at once
            // with 1.
            if (this.client.socket != null && this.client.socket.isConnected() && this.client.authenId != 0) {
                this.result = null;
                // Auth ID
                byte[] encoded_authenId = new byte[4];
                ByteUtils.writeInt(encoded_authenId, 0, this.client.authenId);

                // Build packet
                byte[] packet = this.client.buildEncryptedPacket(89, encoded_authenId);

                // Send and receive packet
                byte[] buff = new byte[1500];
                int ret = this.client.sendCommand(this.listener, "CMD_GET_PASSADMIN", this.client.socket, packet, buff, 5, 1);
                // Any value other than 999 is returned as the task status unchanged.
                if (ret != 0x3e7) {
                    return ret;
                }


                // Decrypt packet
                byte[] decrypted = this.client.decryptIfNeeded(buff);

                // Parsing response
                this.response.parse(decrypted);
                // A reply to another command gives 9, the same code the remote-control tasks use
                // for a mismatched reply.
                if (this.response.getCommand() != 89) {
                    ret= 9;
                    return ret;
                }

                // Validate ret
                if (this.response.status != 0) {
                    return 3;
                }

                // Parse body
                byte[] data = this.response.body;

                // Read the null-terminated string
                if (data.length > 0) {
                    // n counts bytes before the first zero: a body 'a','b',0,'x' gives "ab", and a
                    // body with no zero is taken whole.
                    int i = 0, n = 0;
                    while (i < data.length) {
                        if (data[i++] == 0) {
                            break;
                        }
                        n++;
                    }
                    this.result = new String(data, 0, n);
                }
                return 0;
            }

            // Reached when there is no connected socket or no authentication id.
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        } finally {
            this.running = false;
        }
    }
}
