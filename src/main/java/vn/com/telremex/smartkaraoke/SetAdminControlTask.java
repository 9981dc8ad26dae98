/*
 * Sends an admin-control setting as command 96 with a 10-byte body: the 4-byte authentication id,
 * the bytes of params[0] at offset 4, and a 2-byte value parsed from params[1] at offset 8 whose
 * two bytes are swapped after writing. The reply is decrypted if needed and only its byte 1 is
 * checked. Non-zero statuses go to notifyListener. isRunning reports the running flag, true from
 * construction until the work or onPostExecute clears it.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SetAdminControlTask extends AsyncTask {

    NetworkSocket client;
    private KaraokeListener listener = null;
    private String message = "";
    private boolean running = false;
    private PacketHeader response = null;
    private String result = "";

    public SetAdminControlTask(NetworkSocket client, KaraokeListener listener) {
        this.client = client;
        this.response = new PacketHeader();
        this.listener = listener;
        this.running = true;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendAdminControl((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        this.running = false;
        if (status != 0) {
            this.client.notifyListener(this.listener, status, this.message);
        }
    }

    private Integer sendAdminControl(String... params) {
        try {
            if (this.client.socket != null && this.client.socket.isConnected() && this.client.authenId != 0) {
                // Only four bytes are reserved for params[0]: a 5- or 6-byte encoding spills into
                // offsets 8–9, which writeShort then overwrites, and a longer one throws and ends
                // with 1; a shorter one leaves zeros.
                String number = params[0];
                String data = params[1];

                // Auth ID
                byte[] encoded_authenId = new byte[4];
                ByteUtils.writeInt(encoded_authenId, 0, this.client.authenId);

                byte[] encoded_service = number.getBytes();

                byte[] encoded_data = new byte[encoded_authenId.length + 4 + 2];
                System.arraycopy(encoded_authenId, 0, encoded_data, 0, encoded_authenId.length);
                System.arraycopy(encoded_service, 0, encoded_data, 4, encoded_service.length);
                // A non-numeric params[1] throws NumberFormatException, caught below as status 1.
                ByteUtils.writeShort(encoded_data, 8, Integer.parseInt(data));

                // Swap the two bytes of the value
                byte tmp = encoded_data[encoded_data.length - 2];

                // Whatever order writeShort used is reversed, e.g. stored bytes 01 2C become 2C
                // 01.
                encoded_data[encoded_data.length - 2] = encoded_data[encoded_data.length - 1];
                encoded_data[encoded_data.length - 1] = tmp;

                // Build packet
                byte[] packet = this.client.buildEncryptedPacket(96, encoded_data);

                // Send and receive packet
                byte[] buff = new byte[1500];
                // The fifth argument here is 1, where the other tasks pass 5.
                int ret = this.client.sendCommand(this.listener, "CMD_SET_ADMINCONTROL", this.client.socket, packet, buff, 1, 1);
                if (ret != 0x3e7) {
                    return ret;
                }

                // Decrypt packet
                byte[] decrypted = this.client.decryptIfNeeded(buff);

                // Validate ret: a refusal is a message (5), as in UserListControlTask; 1 would
                // be taken for a lost link and end the session
                if (decrypted[1] != 0) {
                    return 5;
                }

                // result is filled, but onPostExecute does not report a success to the listener.
                this.result = "OK";
                ret = 0;
                return ret;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        } finally {
            this.running = false;
        }
    }

    public final boolean isRunning() {
        return this.running;
    }
}
