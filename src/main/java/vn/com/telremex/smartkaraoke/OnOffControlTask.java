/*
 * Sends one on/off control command to the connected device on a background thread and reports any
 * non-zero result code to the listener. The caller passes two strings: the first supplies the
 * bytes placed after the session id, and the second is a decimal number. sendOnOff builds a
 * 12-byte payload, has the shared NetworkSocket encrypt it as command 97, and waits for the reply.
 * The busy flag is set at construction and cleared when the send ends, so isIdle tells whether the
 * task has finished.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class OnOffControlTask extends AsyncTask<Object, Object, Object>
{
    final NetworkSocket host;
    private KaraokeListener listener;
    private String title;
    private String result;
    /**
     * True from construction until the send finishes or onPostExecute runs; isIdle returns its
     * negation.
     */
    private boolean busy;
    private PacketHeader packet;

    public OnOffControlTask(final NetworkSocket host, final KaraokeListener listener) {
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

    private Integer sendOnOff(final String... array) {
        try {
            // Returns code 1 without sending when there is no connected socket or no session id
            // (authenId 0); onPostExecute then reports 1 to the listener.
            if (this.host.socket == null || !this.host.socket.isConnected() || this.host.authenId == 0) {
                return 1;
            }
            final String s = array[0];
            final String s2 = array[1];
            final byte[] array2 = new byte[4];
            ByteUtils.writeInt(array2, 0, this.host.authenId);
            final byte[] bytes = s.getBytes();
            // Payload layout: bytes 0-3 hold the session id, bytes 4-7 the first string's bytes,
            // and bytes 8-11 the number parsed from the second string.
            final byte[] original = new byte[array2.length + 4 + 4];
            System.arraycopy(array2, 0, original, 0, array2.length);
            System.arraycopy(bytes, 0, original, 4, bytes.length);
            ByteUtils.writeInt(original, 8, Integer.parseInt(s2));
            // reverse the byte order of the trailing int
            final byte b = original[original.length - 1];
            original[original.length - 1] = original[original.length - 4];
            original[original.length - 4] = b;
            final byte b2 = original[original.length - 2];
            original[original.length - 2] = original[original.length - 3];
            original[original.length - 3] = b2;
            final byte[] buildEncryptedPacket = this.host.buildEncryptedPacket(97, original);
            final byte[] data = new byte[1500];
            final int sendCommand = this.host.sendCommand(this.listener, "CMD_SET_ONOFFCONTROL_FULL", this.host.socket, buildEncryptedPacket, data, 1, 1);
            // The value 999 means a reply was received; any other code is returned unchanged for
            // onPostExecute to report. Both outcomes of the status check at reply byte 1 return 0,
            // and only the result field differs.
            if (sendCommand == 999) {
                if (this.host.decryptIfNeeded(data)[1] != 0) {
                    return 0;
                }
                this.result = "OK";
                return 0;
            }
            else {
                return sendCommand;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
        finally {
            // Runs on every path, including the exception path that returns 1.
            this.busy = false;
        }
    }

    public final boolean isIdle() {
        return !this.busy;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return this.sendOnOff((String[])array);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Integer n = (Integer)o;
        this.busy = false;
        // Only non-zero codes reach the listener, together with the title, which is still empty; a
        // success produces no callback.
        if (n != 0) {
            NetworkSocket.notifyListener(this.listener, n, this.title);
            return;
        }
    }
}
