/*
 * Sends a playlist change to the device as command 65 and passes the returned id list to the
 * listener. The first Integer argument selects the payload. Value 11 sends a 48-byte record with a
 * name and title, 12 sends the same record followed by the extra string's bytes, and any other
 * value sends a 13-byte record built from four Integer arguments. The constructor chosen decides
 * which of name, text, index and extra are filled; the two-argument one leaves them at their empty
 * defaults. The reply must carry command 65 and a body of whole 4-byte ints. A non-zero status is
 * treated as success that asks the listener to reload through onTimeout.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.nio.CharBuffer;
import java.nio.charset.Charset;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SyncPlaylistTask extends AsyncTask<Object, Object, Object> {
    final NetworkSocket host;
    private KaraokeListener listener = null;
    /**
     * Set on code 9 and on protocol errors, so onPostExecute reports code 9 instead of code 1.
     */
    private boolean failed = false;
    private String name = "";
    private String text = "";
    private int index = 0;
    private String extra = "";
    private int[] ids = null;
    /**
     * Set when the reply status is non-zero; onPostExecute then calls onTimeout.
     */
    private boolean needsReload;

    public SyncPlaylistTask(final NetworkSocket host, final KaraokeListener listener, final String name, final String text, final int index) {
        this.host = host;
        this.listener = listener;
        this.name = name;
        this.text = text;
        this.index = index;
    }

    public SyncPlaylistTask(final NetworkSocket host, final KaraokeListener listener) {
        this.host = host;
        this.listener = listener;
    }

    public SyncPlaylistTask(final NetworkSocket host, final KaraokeListener listener, final String name, final String text, final int index, final String extra) {
        this.host = host;
        this.listener = listener;
        this.extra = extra;
        this.name = name;
        this.text = text;
        this.index = index;
    }

    private Boolean syncPlaylist(final Integer... array) {
        if (this.host.socket == null || !this.host.socket.isConnected() || this.host.authenId == 0) {
            return false;
        }
        this.failed = false;
        this.needsReload = false;
        byte[] buildEncryptedPacket = null;
        final int command = array[0];
        if (command == 11) {
            try {
                // 48-byte layout: bytes 0-3 hold the session id, 4 the command, 5 the low byte of
                // the second argument, 6-16 the name (11 bytes), 17-46 the title (30 bytes,
                // zero-padded), and 47 the low byte of index.
                final byte[] array3 = new byte[48];
                ByteUtils.writeInt(array3, 0, this.host.authenId);
                array3[4] = (byte)(array[0] & 0xFF);
                array3[5] = (byte)(array[1] & 0xFF);
                // The name is cut to 11 characters before encoding; if those characters still
                // encode to more than 11 bytes, only the first 11 bytes are kept.
                final byte[] bytes = this.name.substring(0, Math.min(this.name.length(), 11)).getBytes();
                byte[] array2 = new byte[11];
                if (bytes.length > 11) {
                    System.arraycopy(bytes, 0, array2, 0, 11);
                }
                else {
                    array2 = bytes;
                }
                System.arraycopy(array2, 0, array3, 6, array2.length);
                // keep whole characters while their UTF-8 length fits in 30 bytes
                final String text = this.text;
                final int length = text.length();
                String fitted = "";
                int byteCount = 0;
                for (int i = 0; i < length; i++) {
                    final char char1 = text.charAt(i);
                    final char[] chars = new StringBuilder(String.valueOf(char1)).toString().toCharArray();
                    // A trailing zero in the array behind the encoded buffer is counted as one
                    // byte less.
                    final byte[] encoded = Charset.forName("UTF-8").encode(CharBuffer.wrap(chars)).array();
                    if (encoded[encoded.length - 1] != 0) {
                        byteCount += encoded.length;
                    }
                    else {
                        byteCount += encoded.length - 1;
                    }
                    // For example, ten three-byte characters make 30 bytes and are all kept, while
                    // an eleventh raises the count to 33 and ends the loop.
                    if (byteCount > 30) {
                        break;
                    }
                    fitted = new StringBuilder(String.valueOf(fitted)).append(char1).toString();
                }
                // These bytes use the platform default charset; more than 30 are cut to 30, and
                // fewer leave zero padding.
                final byte[] textBytes = fitted.getBytes();
                final byte[] array4 = new byte[30];
                if (textBytes.length > 30) {
                    System.arraycopy(textBytes, 0, array4, 0, 30);
                }
                else {
                    System.arraycopy(textBytes, 0, array4, 0, textBytes.length);
                }
                System.arraycopy(array4, 0, array3, 17, array4.length);
                // Only the low byte is sent; for example, an index of 300 becomes 44.
                array3[47] = (byte)(this.index & 0xFF);
                buildEncryptedPacket = this.host.buildEncryptedPacket(65, array3);
            }
            catch (Exception ex) {
                // After an exception buildEncryptedPacket stays null and is still passed to
                // sendCommand below.
                ex.printStackTrace();
            }
        }
        else if (command == 12) {
            try {
                // Builds the same 48-byte record as command 11, which the extra bytes then follow.
                final byte[] array5 = new byte[48];
                ByteUtils.writeInt(array5, 0, this.host.authenId);
                array5[4] = (byte)(array[0] & 0xFF);
                array5[5] = (byte)(array[1] & 0xFF);
                final byte[] bytes2 = this.name.substring(0, Math.min(this.name.length(), 11)).getBytes();
                byte[] array6 = new byte[11];
                if (bytes2.length > 11) {
                    System.arraycopy(bytes2, 0, array6, 0, 11);
                }
                else {
                    array6 = bytes2;
                }
                System.arraycopy(array6, 0, array5, 6, array6.length);
                // keep whole characters while their UTF-8 length fits in 30 bytes
                final String text = this.text;
                final int length = text.length();
                String fitted = "";
                int byteCount = 0;
                for (int i = 0; i < length; i++) {
                    final char char2 = text.charAt(i);
                    final char[] chars2 = new StringBuilder(String.valueOf(char2)).toString().toCharArray();
                    final byte[] array7 = Charset.forName("UTF-8").encode(CharBuffer.wrap(chars2)).array();
                    if (array7[array7.length - 1] != 0) {
                        byteCount += array7.length;
                    }
                    else {
                        byteCount += array7.length - 1;
                    }
                    if (byteCount > 30) {
                        break;
                    }
                    fitted = new StringBuilder(String.valueOf(fitted)).append(char2).toString();
                }
                final byte[] bytes3 = fitted.getBytes();
                final byte[] array8 = new byte[30];
                if (bytes3.length > 30) {
                    System.arraycopy(bytes3, 0, array8, 0, 30);
                }
                else {
                    System.arraycopy(bytes3, 0, array8, 0, bytes3.length);
                }
                System.arraycopy(array8, 0, array5, 17, array8.length);
                array5[47] = (byte)(this.index & 0xFF);
                // The extra string's default-charset bytes are appended after byte 47 with no
                // length field; an empty extra leaves the plain 48-byte record.
                final byte[] bytes4 = this.extra.getBytes();
                final byte[] original = new byte[array5.length + bytes4.length];
                System.arraycopy(array5, 0, original, 0, array5.length);
                System.arraycopy(bytes4, 0, original, array5.length, bytes4.length);
                buildEncryptedPacket = this.host.buildEncryptedPacket(65, original);
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
        else {
            // 13-byte layout: bytes 0-3 hold the session id, 4 and 5 the low bytes of arguments 0
            // and 1, 6-8 argument 2 as a three-byte value, and 9 the low byte of argument 3. Bytes
            // 10-12 stay zero.
            final byte[] array9 = new byte[13];
            ByteUtils.writeInt(array9, 0, this.host.authenId);
            array9[4] = (byte)(array[0] & 0xFF);
            array9[5] = (byte)(array[1] & 0xFF);
            ByteUtils.writeMedium(array9, 6, array[2]);
            array9[9] = (byte)(array[3] & 0xFF);
            buildEncryptedPacket = this.host.buildEncryptedPacket(65, array9);
        }
        final byte[] data = new byte[1500];
        final int sendCommand = this.host.sendCommand(this.listener, "CMD_SYNC_PLAYLIST", this.host.socket, buildEncryptedPacket, data, 5, 1);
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
        if (packetHeader.getCommand() != 65) {
            this.failed = true;
            return false;
        }
        if (packetHeader.status != 0) {
            // Returns true with ids still null, so onPostExecute calls only onTimeout.
            this.needsReload = true;
            return true;
        }
        final byte[] body = packetHeader.body;
        // The body must hold whole 4-byte ints; for example, 8 bytes give two ids.
        if (body.length % 4 != 0) {
            this.failed = true;
            return false;
        }
        final int length2 = body.length / 4;
        this.ids = new int[length2];
        for (int i = 0; i < length2; ++i) {
            this.ids[i] = ByteUtils.readInt(body, i * 4);
        }
        return true;
    }

    @Override
    protected final Object doInBackground(final Object... array) {
        return this.syncPlaylist((Integer[])array);
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final Boolean b = (Boolean)o;
        super.onPostExecute((Object)b);
        if (b) {
            // With a null listener a success produces no callback.
            if (this.listener != null) {
                if (this.ids != null) {
                    this.listener.onPlaylistLoaded(this.ids);
                }
                if (this.needsReload) {
                    this.listener.onTimeout();
                }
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
