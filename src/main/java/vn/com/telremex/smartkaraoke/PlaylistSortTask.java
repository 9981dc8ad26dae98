/*
 * Sends a reordered playlist to the device (command 65) and hands the device's resulting id list
 * to the listener. sortPlaylist packs the session id, a mode byte and one 4-byte record per Range
 * item, then reads the reply body as consecutive 4-byte ints. onPostExecute maps the outcome: true
 * delivers sortedIds through onPlaylistLoaded, false with failed set reports code 9, and any other
 * false reports code 1.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.ArrayList;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.Range;

public final class PlaylistSortTask extends AsyncTask<Object, Object, Object> {
    final NetworkSocket host;
    private KaraokeListener listener = null;
    /**
     * Separates protocol failures (reported as code 9) from connection failures (reported as code
     * 1) in onPostExecute.
     */
    private boolean failed = false;
    private int[] sortedIds = null;
    private int mode;
    private ArrayList<Range> items;

    public PlaylistSortTask(final NetworkSocket host, final KaraokeListener listener, final ArrayList items) {
        this.host = host;
        this.listener = listener;
        // The constructor fixes the mode at 5, and it is written to byte 4 of the payload.
        this.mode = 5;
        this.items = items;
    }

    private Boolean sortPlaylist() {
        if (this.host.socket == null || !this.host.socket.isConnected() || this.host.authenId == 0) {
            return false;
        }
        this.failed = false;
        // The payload is 5 header bytes plus 4 per item; for example, 3 items give 17 bytes, with
        // records starting at 5, 9 and 13.
        final byte[] data = new byte[this.items.size() * 4 + 5];
        ByteUtils.writeInt(data, 0, this.host.authenId);
        data[4] = (byte)(this.mode & 0xFF);
        // each item takes one byte followed by a three-byte value
        int n = 5;
        int i = 0;
        while (i < this.items.size()) {
            final int n2 = n + 1;
            // The cast keeps only the low 8 bits of start; end fills the next three bytes through
            // writeMedium.
            data[n] = (byte)this.items.get(i).start;
            ByteUtils.writeMedium(data, n2, this.items.get(i).end);
            ++i;
            n = n2 + 3;
        }
        final byte[] buildEncryptedPacket = this.host.buildEncryptedPacket(65, data);
        final byte[] data2 = new byte[1500];
        final int sendCommand = this.host.sendCommand(this.listener, "CMD_SYNC_PLAYLIST_SORT", this.host.socket, buildEncryptedPacket, data2, 5, 1);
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
        packetHeader.parse(this.host.decryptIfNeeded(data2));
        if (packetHeader.getCommand() != 65) {
            this.failed = true;
            return false;
        }
        if (packetHeader.status != 0) {
            this.failed = true;
            return false;
        }
        final byte[] body = packetHeader.body;
        // The body must hold whole 4-byte ints; a 12-byte body gives 3 ids, while a 10-byte body
        // is a failure.
        if (body.length % 4 != 0) {
            this.failed = true;
            return false;
        }
        final int length = body.length / 4;
        this.sortedIds = new int[length];
        for (int j = 0; j < length; ++j) {
            this.sortedIds[j] = ByteUtils.readInt(body, j * 4);
        }
        return true;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return this.sortPlaylist();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Boolean b = (Boolean)o;
        super.onPostExecute((Object)b);
        if (b) {
            if (this.listener != null && this.sortedIds != null) {
                this.listener.onPlaylistLoaded(this.sortedIds);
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
