/*
 * Asks the device for the name of what is playing (command 108) on a background thread and stores
 * it in playingName. fetchPlayingDetail sends only the 4-byte session id and parses the decrypted
 * reply into the reused PacketHeader. When the reply has a matching command and status 0, it reads
 * the body as a zero-terminated string. Non-zero result codes are reported to the listener from
 * onPostExecute.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class PlayingDetailTask extends AsyncTask<Object, Object, Object>
{
    NetworkSocket host;
    private KaraokeListener listener;
    private String title;
    private String playingName;
    private boolean busy;
    private PacketHeader packet;

    public PlayingDetailTask(NetworkSocket host, KaraokeListener listener) {
        this.host = host;
        this.listener = listener;
        this.packet = new PacketHeader();
    }

    private Integer fetchPlayingDetail() {
        try {
            // Returns code 1 when there is no connected socket or no session id.
            if (this.host.socket == null || !this.host.socket.isConnected() || this.host.authenId == 0) {
                return 1;
            }
            // Cleared before sending, so a failed, non-zero-status or empty reply leaves the name
            // null.
            this.playingName = null;
            final byte[] array = new byte[4];
            ByteUtils.writeInt(array, 0, this.host.authenId);
            final byte[] buildEncryptedPacket = this.host.buildEncryptedPacket(108, array);
            final byte[] data = new byte[1500];
            final int sendCommand = this.host.sendCommand(this.listener, "CMD_GET_PLAYINGDETAIL", this.host.socket, buildEncryptedPacket, data, 5, 1);
            if (sendCommand != 999) {
                return sendCommand;
            }
            this.packet.parse(this.host.decryptIfNeeded(data));
            // A reply for a different command yields code 9.
            if (this.packet.getCommand() != 108) {
                return 9;
            }
            // A non-zero status is still treated as success (code 0), but no name is read.
            if (this.packet.status != 0) {
                return 0;
            }
            final byte[] body = this.packet.body;
            if (body.length > 0) {
                // the name ends at the first zero byte
                int n = 0;
                // If there is no zero byte, the whole body is used; for example, a body "AB", 0,
                // "x" gives n = 2.
                while (n < body.length && body[n] != 0) {
                    ++n;
                }
                // Decodes with the platform default charset.
                this.playingName = new String(body, 0, n);
            }
            return 0;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
        finally {
            this.busy = false;
        }
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return this.fetchPlayingDetail();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Integer n = (Integer)o;
        this.busy = false;
        if (n != 0) {
            NetworkSocket.notifyListener(this.listener, n, this.title);
        }
    }
}
