/*
 * Opens a session with the device over the socket held by NetworkSocket and stores the
 * authentication id the device returns. When the client is marked encrypted, connect first runs a
 * two-round challenge: it sends a random 4-byte code and checks bytes 4–31 of the 32-byte reply
 * against a salted SHA-256 of that code. It then XORs the first four bytes of that hash with the
 * reply's first four bytes and sends a second salted hash of the result. Both paths then send the
 * service name as a command 127 or 18 packet, chosen by client.ready, and parse the reply into
 * response. doInBackground returns a status code that onPostExecute turns into a listener
 * callback.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class ConnectTask extends AsyncTask {

    /**
     * Shared connection object: this task reads its socket and its encrypted and ready flags, and
     * writes its authenId on success, so the other tasks can only run after this one ends with
     * status 0.
     */
    NetworkSocket client;
    private KaraokeListener listener;
    private PacketHeader response;
    /**
     * Body text of a refused request; for status 5 onPostExecute copies it into
     * response.description before calling onParsed.
     */
    private String result;

    public ConnectTask(NetworkSocket client, KaraokeListener listener) {
        this.client = client;
        this.listener = listener;
        this.response = new PacketHeader();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The params array itself is cast to String[], so it must arrive as a String array object;
        // params[0] is the service name sent to the device.
        return connect((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;

        // Statuses 0 and 5 both end in onParsed (5 being a refusal from the device, with its text
        // attached); 1 and 3 go to notifyListener instead.
        if (status == 0) {
            if (this.listener != null) {
                listener.onParsed(this.response, this.client.firmwareVersion, this.client.deviceType);
            }
        } else if (status == 5) {
            if (this.listener != null) {
                this.response.description = this.result;
                listener.onParsed(this.response, this.client.firmwareVersion, this.client.deviceType);
            }
        } else {
            this.client.notifyListener(listener, status, this.result);
        }
    }

    private Integer connect(String... params) {
        byte[] buff;
        int ret;
        if (this.client.encrypted) {
            if (this.client.socket == null || !this.client.socket.isConnected()) {
                return 1;
            } else {
                byte[] data;

                // First request
                int code = (new SecureRandom()).nextInt(112412) + 1;
                data = ByteBuffer.allocate(4).putInt(code).array();

                buff = new byte[1500];
                try {
                    // Push to socket
                    this.client.socket.getOutputStream().write(data);

                    // Block on read
                    int total = 0;
                    // A single read may return fewer bytes, so reads repeat until exactly 32 bytes
                    // are in buff; -1 means the peer closed the stream, reported as status 3.
                    while (total < 32) {
                        int n = this.client.socket.getInputStream().read(buff, total, 32 - total);
                        if (n == -1) {
                            return 3;
                        }
                        total += n;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return 1;
                }

                // Hash
                byte[] hash1 = hashWithSaltA(data);
                // The reply's bytes 4..31 must equal bytes 4..31 of SHA-256(code + salt A); the
                // first four bytes of both are kept for the second round.
                if (hash1 != null) {
                    // Compare
                    byte[] expecterResult = Arrays.copyOfRange(hash1, 4, hash1.length);
                    byte[] response = Arrays.copyOfRange(buff, 4, 32);

                    // Compare expectedResult with response
                    if (!Arrays.equals(expecterResult, response)) {
                        return 1;
                    }
                } else {
                    return 1;
                }

                // Combine the first hash bytes with the server's first bytes
                data = new byte[4];
                // Example: if the hash starts with 0x12 and the reply with 0x34, the first byte
                // fed to the second hash is 0x12 ^ 0x34 = 0x26.
                byte[] hash1a = Arrays.copyOfRange(hash1, 0, 4);
                byte[] now = Arrays.copyOfRange(buff, 0, 4);
                for (int i = 0; i < now.length; i++) {
                    data[i] = (byte) (hash1a[i] ^ now[i]);
                }

                hash1 = hashWithSaltB(data);

                if (hash1 != null) {
                    buff = new byte[1500];
                    try {
                        // Push to socket
                        this.client.socket.getOutputStream().write(hash1);
                        // This read is not looped, so the reply is whatever one read returns; only
                        // its byte 1 is checked, and 3 there ends the handshake with status 1.
                        if (this.client.socket.getInputStream().read(buff, 0, buff.length) == -1) {
                            return 3;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return 1;
                    }

                    if (buff[1] == (byte) 3) {
                        return 1;
                    }

                    // getBytes uses the platform default charset.
                    byte[] encoded_service = params[0].getBytes();

                    // Build packet
                    byte[] packet;
                    // ready picks command 127 over 18 for the service request; the plain path
                    // below makes the same choice.
                    if (this.client.ready) {
                        packet = this.client.buildEncryptedPacket(127, encoded_service);
                    } else {
                        packet = this.client.buildEncryptedPacket(18, encoded_service);
                    }

                    // Send and receive packet
                    buff = new byte[1500];
                    try {
                        this.client.socket.getOutputStream().write(packet);
                        if (this.client.socket.getInputStream().read(buff, 0, buff.length) == -1) {
                            return 3;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return 1;
                    }

                    // Decrypt packet
                    byte[] decrypted = NetworkSocket.decryptPacket(buff);

                    // Parsing response
                    this.response.parse(decrypted);
                    // A non-zero reply status returns 5 with the body text, and authenId is left
                    // unchanged.
                    if (this.response.status != 0) {
                        this.result = new String(this.response.body);
                        ret = 5;
                        return ret;
                    }
                    // The body's first four bytes become the session's authentication id, which
                    // every other task requires to be non-zero before sending.
                    this.client.authenId = ByteUtils.readInt(this.response.body, 0);
                } else {
                    return 1;
                }
            }
        } else if (this.client.socket == null || !this.client.socket.isConnected()) {
            return 1;
        } else {
            byte[] encoded_service = params[0].getBytes();

            // Build packet
            byte[] packet = NetworkSocket.buildPacket(this.client.ready ? 127 : 18, encoded_service);

            buff = new byte[1500];
            try {
                // Send and receive packet
                this.client.socket.getOutputStream().write(packet);
                if (this.client.socket.getInputStream().read(buff, 0, buff.length) == -1) {
                    return 3;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            }
            // Parsing response
            this.response.parse(buff);
            if (this.response.status != 0) {
                this.result = new String(this.response.body);
                ret = 5;
                return ret;
            }
            this.client.authenId = ByteUtils.readInt(this.response.body, 0);
        }
        return 0;
    }

    /**
     * Returns SHA-256 of the data followed by the salt's bytes in reverse order, or null if the
     * digest cannot be created; hashWithSaltB puts its salt before the data instead.
     */
    private static byte[] hashWithSaltA(byte[] data) {
        try {
            byte[] salt = ByteBuffer.allocate(4).putInt(1567890123).array();
            // Salt bytes in reverse order
            byte[] arr1 = new byte[4];
            // k walks from 3 down to 0, so big-endian salt bytes b0 b1 b2 b3 are stored as b3 b2
            // b1 b0.
            int k = arr1.length - 1;
            for (Byte b : salt) {
                int current = k;
                k = current - 1;
                arr1[current] = b.byteValue();
            }
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data);
            md.update(arr1);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same scheme with a different salt, hashed ahead of the data; the full 32-byte digest is the
     * second handshake message.
     */
    private static byte[] hashWithSaltB(byte[] data) {
        try {
            byte[] salt = ByteBuffer.allocate(4).putInt(1785236951).array();
            // Salt bytes in reverse order
            byte[] arr1 = new byte[4];
            int k = arr1.length - 1;
            for (Byte b : salt) {
                int current = k;
                k = current - 1;
                arr1[current] = b.byteValue();
            }
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(arr1);
            md.update(data);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
