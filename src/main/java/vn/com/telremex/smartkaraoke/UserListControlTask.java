/*
 * Sends one on/off user-list command (command 88) in the background and reports any non-zero
 * result code to the listener. The caller passes two strings: the first is a decimal number sent
 * as a single signed byte, and the second supplies the bytes placed after the session id. The
 * shared NetworkSocket encrypts the 9-byte payload before sending. The busy flag is set at
 * construction and cleared when the send ends, and isIdle returns its negation.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class UserListControlTask extends AsyncTask
{
    final NetworkSocket host;
    private KaraokeListener listener;
    private String title;
    private String result;
    private boolean busy;
    private PacketHeader packet;

    public UserListControlTask(final NetworkSocket host, final KaraokeListener listener) {
        this.listener = null;
        this.title = "";
        this.result = "";
        this.busy = false;
        this.packet = null;
        this.host = host;
        this.packet = new PacketHeader();
        this.listener = listener;
        this.busy = true;
    }

    private Integer sendUserList(final String... array) {
        try {
            // Returns code 1 without sending when there is no connected socket or no session id.
            if (this.host.socket == null || !this.host.socket.isConnected() || this.host.authenId == 0) {
                return 1;
            }
            final byte[] array2 = new byte[4];
            ByteUtils.writeInt(array2, 0, this.host.authenId);
            final byte[] bytes = array[1].getBytes();
            final byte byteWithSign = ByteUtils.toByteWithSign(Integer.parseInt(array[0]));
            // Payload layout: bytes 0-3 hold the session id, 4-7 the second string's bytes, and 8
            // the first string's number as one byte.
            final byte[] original = new byte[array2.length + 4 + 1];
            System.arraycopy(array2, 0, original, 0, array2.length);
            System.arraycopy(bytes, 0, original, 4, bytes.length);
            original[original.length - 1] = byteWithSign;
            final byte[] buildEncryptedPacket = this.host.buildEncryptedPacket(88, original);
            final byte[] data = new byte[1500];
            final int sendCommand = this.host.sendCommand(this.listener, "CMD_SET_ONOFFUSERLIST", this.host.socket, buildEncryptedPacket, data, 1, 1);
            if (sendCommand == 999) {
                // A non-zero reply byte 1 gives code 5 for the listener; zero sets result to OK
                // and returns 0.
                if (this.host.decryptIfNeeded(data)[1] != 0) {
                    return 5;
                }
                this.result = "OK";
                return 0;
            }
            else {
                // Codes other than 999 are passed through unchanged, and exceptions give code 1.
                return sendCommand;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
        finally {
            // Runs on every path, including the exception path.
            this.busy = false;
        }
    }

    public final boolean isIdle() {
        return !this.busy;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return this.sendUserList((String[])array);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Integer n = (Integer)o;
        this.busy = false;
        // Only failures reach the listener; a success produces no callback.
        if (n != 0) {
            NetworkSocket.notifyListener(this.listener, n, this.title);
            return;
        }
    }
}
