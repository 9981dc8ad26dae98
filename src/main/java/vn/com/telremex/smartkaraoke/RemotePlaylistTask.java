/*
 * Builds a key sequence out of status records, sends it as command 50, and delivers the id list in
 * the reply to the listener. loadRemotePlaylist takes Integer arguments. Index 0 picks the closing
 * record (1 or 4), index 2 is a number spelled as six digits, and index 4 is passed to every
 * buildRemoteStatus call as the entry id. Each digit, plus the records before and after the
 * digits, becomes one record appended in order. A valid reply needs command 49, status 0 and a
 * body of whole 4-byte ints. onPostExecute reports success through onPlaylistLoaded, and failure
 * as code 9 or code 1 depending on the failed flag.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import org.apache.http.util.ByteArrayBuffer;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class RemotePlaylistTask extends AsyncTask<Object, Object, Object> {
    final NetworkSocket host;
    private KaraokeListener listener = null;
    private boolean repeat = false;
    /**
     * True from construction until loadRemotePlaylist finishes or onPostExecute runs.
     */
    private boolean running = false;
    /**
     * Selects code 9 instead of code 1 when onPostExecute reports a failure.
     */
    private boolean failed = false;
    private int[] ids = null;

    public RemotePlaylistTask(final NetworkSocket host, final KaraokeListener listener, final boolean repeat) {
        this.host = host;
        this.listener = listener;
        this.repeat = repeat;
        this.running = true;
    }

    private Boolean loadRemotePlaylist(final Integer... array) {
        try {
            if (this.host.socket == null || !this.host.socket.isConnected() || this.host.authenId == 0) {
                return false;
            }
            this.failed = false;
            final int n = array[0];
            SongType.values();
            final int n2 = array[1];
            final int n3 = array[2];
            final int n4 = array[4];
            // Zero-pads to at least six characters; for example, 42 becomes "000042".
            final String format = String.format("%06d", n3);
            int n5;
            // String.format always yields at least six characters here, so n5 becomes 1 and the
            // return below is not taken.
            if (format.length() > 0) {
                format.charAt(0);
                n5 = 1;
            }
            else {
                n5 = 0;
            }
            if (n5 == 0) {
                return false;
            }
            final ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
            // The buffer starts with the single byte 4, ahead of all records; each record is
            // max(lastKind, 4) bytes long.
            byteArrayBuffer.append(4);
            // Only when the entry id is 5 does a record for key 29 come first.
            if (n4 == 5) {
                final byte[] buildRemoteStatus = RemoteFileReader.buildRemoteStatus(this.listener, 29, n4);
                byteArrayBuffer.append(buildRemoteStatus, 0, buildRemoteStatus.length);
            }
            final byte[] buildRemoteStatus2 = RemoteFileReader.buildRemoteStatus(this.listener, 1, n4);
            byteArrayBuffer.append(buildRemoteStatus2, 0, buildRemoteStatus2.length);
            // Maps digit d to key d + 1, so "000042" produces records for keys 1, 1, 1, 1, 5, 3.
            final int[] array2 = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
            int n6 = 0;
            while (n6 < format.length()) {
                final char char1 = format.charAt(n6);
                final byte[] buildRemoteStatus3 = RemoteFileReader.buildRemoteStatus(this.listener, array2[char1 - '\u0030'], n4);
                byteArrayBuffer.append(buildRemoteStatus3, 0, buildRemoteStatus3.length);
                ++n6;
            }
            // Mode 1 closes with key 11 and mode 4 with key 12; any other mode returns false
            // before anything is sent.
            if (n == 1) {
                final byte[] buildRemoteStatus4 = RemoteFileReader.buildRemoteStatus(this.listener, 11, n4);
                byteArrayBuffer.append(buildRemoteStatus4, 0, buildRemoteStatus4.length);
            }
            else {
                if (n != 4) {
                    return false;
                }
                final byte[] buildRemoteStatus5 = RemoteFileReader.buildRemoteStatus(this.listener, 12, n4);
                byteArrayBuffer.append(buildRemoteStatus5, 0, buildRemoteStatus5.length);
            }
            final byte[] buildEncryptedPacket = this.host.buildEncryptedPacket(50, byteArrayBuffer.toByteArray());
            final byte[] data = new byte[1500];
            final int sendCommand = this.host.sendCommand(this.listener, "CMD_REMOTE_PLAYLIST", this.host.socket, buildEncryptedPacket, data, 5, 1);
            // Codes other than 999, 1 and 9 fall through, and the reply buffer is parsed anyway.
            if (sendCommand != 999) {
                if (sendCommand == 1) {
                    return false;
                }
                if (sendCommand == 9) {
                    this.failed = true;
                    return false;
                }
            }
            final PacketHeader packetHeader = new PacketHeader();
            packetHeader.parse(this.host.decryptIfNeeded(data));
            // The reply is expected to carry command 49, not the 50 that was sent.
            if (packetHeader.getCommand() != 49) {
                this.failed = true;
                return false;
            }
            if (packetHeader.status != 0) {
                this.failed = true;
                return false;
            }
            final byte[] body = packetHeader.body;
            if (body.length % 4 != 0) {
                this.failed = true;
                return false;
            }
            final int length = body.length / 4;
            this.ids = new int[length];
            for (int i = 0; i < length; ++i) {
                this.ids[i] = ByteUtils.readInt(body, i * 4);
            }
            return true;
        }
        catch (Exception ex) {
            // After an exception the method returns false, so onPostExecute reports a failure to
            // the listener.
            ex.printStackTrace();
        }
        finally {
            this.running = false;
        }
        // Reached only after an exception.
        return false;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return this.loadRemotePlaylist((Integer[])array);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Boolean b = (Boolean)o;
        super.onPostExecute((Object)b);
        // Cleared here as well as in the finally block of loadRemotePlaylist.
        this.running = false;
        if (b) {
            if (this.listener != null && this.ids != null) {
                this.listener.onPlaylistLoaded(this.ids);
            }
        }
        else if (this.failed) {
            NetworkSocket.notifyListener(this.listener, 9, "");
        }
        else {
            NetworkSocket.notifyListener(this.listener, 1, "");
        }
    }
}
