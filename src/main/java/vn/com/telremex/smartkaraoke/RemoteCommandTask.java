/*
 * Sends a remote-control command as packet type 0x31, with a body that
 * RemoteFileReader.buildRemoteStatus builds from the command byte and value. sendCommand returns
 * true when a 0x31 reply comes back, whatever its status, and false otherwise. The error flag
 * tells onPostExecute whether to report 9 (wrong reply, or 9 from client.sendCommand) or 1 (no
 * connection, or 1 from client.sendCommand); true calls listener.onSessionStart. The command and
 * payload are also printed to standard output in hex.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.PacketHeader;

public final class RemoteCommandTask extends AsyncTask {

    NetworkSocket client;
    private KaraokeListener listener = null;
    private boolean running = false;
    /**
     * Set when the failure should be reported as 9 instead of 1.
     */
    private boolean error = false;
    private int command = 0;
    private int value = 0;
    private int state = 0;

    public RemoteCommandTask(NetworkSocket client, KaraokeListener listener, boolean isPause, byte command, int value) {
        this.client = client;
        new StringBuilder(String.valueOf(isPause)).append("..........................").toString();
        this.listener = listener;
        this.state = 0;
        this.command = command;
        this.value = value;
        this.running = isPause;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.sendCommand();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean status = (Boolean) result;
        super.onPostExecute(status);
        if (status) {
            if (this.listener != null) {
                listener.onSessionStart();
            }
        } else if (this.error) {
            this.client.notifyListener(this.listener, 9, "");
        } else {
            this.client.notifyListener(this.listener, 1, "");
        }
    }

    private Boolean sendCommand() {
        if (this.client.socket != null && this.client.socket.isConnected() && this.client.authenId != 0) {
            this.error = false;
            System.out.printf("CMD: %x\n", this.command);
            // Auth ID
            byte[] encoded_authenId = RemoteFileReader.buildRemoteStatus(this.listener, this.command, this.value);
            System.out.print("DATA");
            for (int i = 0; i < encoded_authenId.length; i++) {
                // %x prints a negative byte as its unsigned value, so -1 appears as ff.
                System.out.printf("%x-", encoded_authenId[i]);
            }
            System.out.println();
            Boolean flag = true;

            // Build packet
            byte[] packet = this.client.buildEncryptedPacket(0x31, encoded_authenId);

            // Send and receive packet
            byte[] buff = new byte[1500];
            int ret = this.client.sendCommand(this.listener, "CMD_REMOTE_CONTROL", this.client.socket, packet, buff, 5,
                    1);
            // Only 1 and 9 end the method early; any other non-999 value falls through and buff is
            // still parsed, so the outcome then depends on what buff holds.
            if (ret != 999) {
                if (ret == 1) {
                    return false;
                }
                if (ret == 9) {
                    this.error = true;
                    return false;
                }
            }
            PacketHeader response = new PacketHeader();
            response.parse(this.client.decryptIfNeeded(buff));
            // A zero and a non-zero status both give true, so only the reply's command byte
            // decides success.
            if (response.getCommand() != 0x31) {
                this.error = true;
                flag = false;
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
