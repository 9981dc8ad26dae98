/*
 * Sends one mixer NRPN update on a background thread and records whether the device accepted it.
 * sendNrpn packs authenId, nrpn and nrpnValue into an 8-byte body and frames it as command 20 with
 * buildEncryptedPacket. It exchanges the frame through sendCommand, then decrypts and parses the
 * reply to set nrpnSuccess. doInBackground hands sendNrpn's code to onPostExecute.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class NrpnSendTask extends AsyncTask {
    private KaraokeListener listener;
    private boolean nrpnSuccess;
    private boolean running;
    private PacketHeader parser;
    private int nrpn;
    private int nrpnValue;
    NetworkSocket networkSocket;

    public NrpnSendTask(NetworkSocket networkSocket, KaraokeListener listener) {
        this.networkSocket = networkSocket;
        this.listener = listener;
        this.parser = new PacketHeader();
    }

    /**
     * Returns 1 when there is no connected, authenticated socket or when any exception occurs.
     * When the exchange fails it returns sendCommand's code (5, 1 or 9). It returns 0 once a reply
     * has been parsed, whatever the reply's status.
     */
    private Integer sendNrpn() {
        try {
            NetworkSocket net = this.networkSocket;
            if (net.socket == null || !net.socket.isConnected() || net.authenId == 0) {
                return 1;
            }
            String header = "=AsynTaskespSendNRPN1=authenID=" + net.authenId
                    + "=nrpn=" + this.nrpn + "=value=" + this.nrpnValue;
            // Body layout: authenId at bytes 0..3, nrpn at 4..5 and the value at 6..7, each
            // written by ByteUtils.
            byte[] idBytes = new byte[4];
            ByteUtils.writeInt(idBytes, 0, net.authenId);
            byte[] nrpnBytes = new byte[2];
            ByteUtils.writeShort(nrpnBytes, 0, this.nrpn);
            byte[] valueBytes = new byte[2];
            ByteUtils.writeShort(valueBytes, 0, this.nrpnValue);
            byte[] data = new byte[idBytes.length + nrpnBytes.length + valueBytes.length];
            System.arraycopy(idBytes, 0, data, 0, idBytes.length);
            System.arraycopy(nrpnBytes, 0, data, idBytes.length, nrpnBytes.length);
            System.arraycopy(valueBytes, 0, data, idBytes.length + nrpnBytes.length, valueBytes.length);
            // CMD: CMD_REQ_MIXER_SET_NRPN = 20
            byte[] packet = net.buildEncryptedPacket(20, data);
            byte[] buf = new byte[1500];
            int code = net.sendCommand(this.listener, "CMD_REQ_MIXER_SET_NRPN", net.socket, packet, buf, 5, 1);
            if (code != 999) {
                return code;
            }
            byte[] decrypted = net.decryptIfNeeded(buf);
            this.parser.parse(decrypted);
            String footer = "=AsynTaskespSendNRPN7==" + (int) parser.status + "==" + parser.getCommand();
            // Success needs the reply to echo command 20 with status 0; a reply for another
            // command counts as failure even when its status is 0.
            nrpnSuccess = parser.getCommand() == 20 && parser.status == 0;
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        } finally {
            running = false;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return sendNrpn();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Integer status = (Integer) o;
        this.running = false;
        if (status == 0 && this.listener != null) {
            KaraokeListener l = this.listener;
            Boolean success = Boolean.valueOf(nrpnSuccess);
            int n = this.nrpn;
            int v = this.nrpnValue;
        }
    }
}
