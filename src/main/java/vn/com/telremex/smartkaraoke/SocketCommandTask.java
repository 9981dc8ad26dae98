/*
 * Sends CMD_CALL_XUCXAC (command 105) on a background thread and reports failures through
 * NetworkSocket.notifyListener. callDice frames the 4-byte authenId with buildEncryptedPacket and
 * exchanges it through sendCommand. It then decrypts and parses the reply and returns a code,
 * which onPostExecute passes on. A code of 0 means the reply had status 0, and nothing is
 * reported.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SocketCommandTask extends AsyncTask {
    private KaraokeListener listener = null;
    private String message = "";
    private String lastResponse = "";
    private boolean running = false;
    final NetworkSocket networkSocket;
    private PacketHeader parser = null;

    public SocketCommandTask(NetworkSocket outer, KaraokeListener listener) {
        this.networkSocket = outer;
        this.parser = new PacketHeader();
        this.listener = listener;
        this.running = true;
    }

    /**
     * Returns 1 when there is no connected, authenticated socket, when the first argument is
     * anything but "0", when no argument is given (the exception is caught) and on any other
     * exception. It returns sendCommand's code when the exchange fails, and 3 when the reply
     * status is not 0.
     */
    private Integer callDice(String... params) {
        try {
            if (this.networkSocket.socket == null || !this.networkSocket.socket.isConnected()
                    || this.networkSocket.authenId == 0) {
                return 1;
            } else {
                this.lastResponse = null;
                if (params[0].equals("0")) {
                    // CMD: CMD_CALL_XUCXAC = 105
                    byte[] data = new byte[4];
                    ByteUtils.writeInt(data, 0, this.networkSocket.authenId);
                    byte[] packet = this.networkSocket.buildEncryptedPacket(105, data);
                    byte[] buf = new byte[1500];
                    int code = this.networkSocket.sendCommand(listener, "CMD_CALL_XUCXAC", this.networkSocket.socket, packet,
                            buf, 5, 1);
                    if (code != 999) {
                        return code;
                    }
                    byte[] data2 = this.networkSocket.decryptIfNeeded(buf);
                    this.parser.parse(data2);
                    if (this.parser.status != 0) {
                        return 3;
                    }
                    byte[] body = this.parser.body;
                    return 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.running = false;
        }
        return 1;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return callDice((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // message stays "" in this class, so code 3 reaches the listener as "invalid response",
        // code 5 as an empty onMessage and code 1 as onCancel.
        Integer code = (Integer) obj;
        this.running = false;
        if (code != 0) {
            NetworkSocket.notifyListener(this.listener, code, this.message);
        }
    }
}
