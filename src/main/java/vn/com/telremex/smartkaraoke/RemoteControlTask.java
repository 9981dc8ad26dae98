/*
 * Sends one remote-control action as packet type 0x31 with a 6-byte body: the 4-byte
 * authentication id, the command byte and the signed argument byte. Commands 22 and 17 are written
 * straight to the socket after draining waiting input and always count as success. Other commands
 * go through client.sendCommand and succeed when the reply carries command 0x31. A true result
 * calls listener.onSessionStart; on false, the running flag selects 9 or 1 for notifyListener.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.io.InputStream;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class RemoteControlTask extends AsyncTask {

    NetworkSocket client;
    private KaraokeListener listener = null;
    /**
     * Set true only when the reply is for another command or client.sendCommand returned 9;
     * onPostExecute reads it to choose between reporting 9 and 1.
     */
    private boolean running = false;
    private int command = 0;
    private int value = 0;

    public RemoteControlTask(NetworkSocket client, KaraokeListener listener, byte command, int value) {
        this.client = client;
        this.listener = listener;
        this.value = value;
        this.command = command;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.sendRemoteCommand();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean status = (Boolean) result;
        super.onPostExecute(status);
        if (status) {
            if (this.listener != null) {
                listener.onSessionStart();
            }
        } else if (this.running) {
            this.client.notifyListener(this.listener, 9, "");
        } else {
            this.client.notifyListener(this.listener, 1, "");
        }
    }

    private Boolean sendRemoteCommand() {
        if (this.client.socket != null && this.client.socket.isConnected() && this.client.authenId != 0) {
            this.running = false;
            // Auth ID
            byte[] encoded_authenId = new byte[6];
            ByteUtils.writeInt(encoded_authenId, 0, this.client.authenId);

            // CMD
            encoded_authenId[4] = (byte) command;

            // CMD_ARG
            encoded_authenId[5] = ByteUtils.toByteWithSign(value);

            Boolean flag = false;

            // Build packet
            byte[] packet = this.client.buildEncryptedPacket(0x31, encoded_authenId);

            // Send and receive packet
            byte[] buff = new byte[1500];
            // Commands 22 and 17 are sent without parsing the reply
            if ((byte) command == 22 || (byte) command == 17) {

                // For these two commands the reply is read but never parsed, and every branch here
                // returns true.
                try {
                    InputStream is = this.client.socket.getInputStream();
                    // Bytes left over from earlier replies are read off first, in one read of what
                    // available reports, so the read after the write picks up this command's
                    // reply.
                    if (is.available() > 0) {
                        is.read(buff, 0, buff.length);
                    }
                    // Send
                    this.client.socket.getOutputStream().write(packet);
                    // Receive
                    int result = this.client.socket.getInputStream().read(buff, 0, buff.length);
                    // A closed stream also clears client.busy, but the result is true either way,
                    // as it is when an exception is caught.
                    if (result == -1) {
                        this.client.busy = false;
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                return true;
            }
            int ret = this.client.sendCommand(this.listener, "CMD_REMOTE_CONTROL", this.client.socket, packet, buff, 5,
                    1);
            // Only 1 and 9 stop here; other non-999 values still go on to parse buff.
            if (ret != 999) {
                if (ret == 1) {
                    return false;
                }
                if (ret == 9) {
                    this.running = true;
                    return false;
                }
            }
            byte[] decrypted = this.client.decryptIfNeeded(buff);
            PacketHeader response = new PacketHeader();
            response.parse(decrypted);
            // Any 0x31 reply returns true regardless of its status; a different command leaves
            // flag false and sets running.
            if (response.getCommand() != 0x31) {
                this.running = true;
            } else if (response.status != 0) {
                flag = true;
            } else {
                flag = true;
            }
            return flag;
        }
        return false;
    }
}
