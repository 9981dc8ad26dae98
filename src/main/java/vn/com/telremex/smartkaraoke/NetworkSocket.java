/*
 * Holds the one TCP socket that the karaoke tasks share, together with the session state they read
 * (authenId, the encryption flag, device info) and the handles of running tasks, so that a task
 * can be cancelled or replaced. A task builds its request with buildEncryptedPacket and runs it
 * through sendCommand, which does one write and one read into a buffer the caller supplies and
 * resends on exception. The task then passes that buffer to decryptIfNeeded before parsing it. The
 * busy flag makes sendCommand reject a call made while another is in progress, and notifyListener
 * turns the numeric codes that tasks return into KaraokeListener callbacks.
 */
package vn.com.telremex.smartkaraoke;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;

import vn.com.telremex.model.ByteUtils;

public final class NetworkSocket {
    /**
     * Session id placed at the front of each request payload; the tasks treat 0 as not logged in
     * and return 1 without sending.
     */
    int authenId;
    // Device type and firmware version from the connect reply; serverPass is the connect password it carries
    public int deviceType;
    public int firmwareVersion;
    String serverPass;
    public Timer timer;
    int sequence;
    // --- Async tasks ---
    public ReadBufferTask mixerHandler;
    public NrpnSendTask nrpnTaskHolder;
    public ScoreTask resumeTask;
    public ConnectTask2 heartbeatTask;
    public PlayingDetailTask volumeTask;
    public WifiConfigTask playTask;
    public FirmwareUpdateTask lyricTask;
    public UsbStorageTask loadTask;
    public EqualizerTask closeTask;
    public SetAdminControlTask pitchTask;
    public SetAdminControlTask sendTask;
    /**
     * Holds the SyncStatusTask started by PollTimerTask, which lets the poll skip a tick while a
     * sync is still running and lets stopTimers cancel it.
     */
    SyncStatusTask nrpnTask;
    private Context appContext;
    // --- Constants ---
    private final int CODE_0 = 0;
    private final int CODE_1 = 1;
    private final int CODE_2 = 2;
    private final int CODE_3 = 3;
    private final int CODE_4 = 4;
    private final int CODE_5 = 5;
    private final int CODE_6 = 6;
    private final int CODE_7 = 7;
    private final int CODE_8 = 8;
    private final int CODE_9 = 9;
    private final int CODE_10 = 10;
    private final int CODE_11 = 11;
    private final int CODE_12 = 12;
    private final int CODE_13 = 13;
    private final int CODE_14 = 14;
    private final int CODE_15 = 15;
    private final int CODE_16 = 16;
    // --- State flags ---
    public boolean busy = false;
    private final int BUFFER_SIZE = 1500;
    private final int CODE_0B = 0;
    private final int CODE_1B = 1;
    private final int CODE_5B = 5;
    private final int CODE_6C = 6;
    private final int CODE_1C = 1;
    // --- Tasks / connections ---
    public Socket socket;
    public ConnectTask2 loginTask;
    public SetDataTask readTask;
    public TocModifyTask writeTask;
    public YoutubeDownloadTask pollTask;
    public SetFlowerTask songTask;
    public LuckyRollTask replyTask;
    public SocketCommandTask commandTask;
    public GetPassAdminTask micTask;
    public OnOffControlTask scoreTask;
    public SetWifiTask packetTask;
    public SetDataTask zoneHandler;
    public UserListControlTask echoTask;
    public ConfigCommandTask controlTask;
    public RemoteControlTask volumeControlTask;
    public RemoteControlTask toneTask;
    public RemoteControlTask keyTask;
    public RemoteControlTask tempoTask;
    public CaptionTask songTaskB;
    public ConnectTask keepAliveTask;
    public SetWifiTask syncTask;
    public GetWifiConfigTask stopTask;
    public SendHiddenSongsTask pauseTask;
    public VideoLinkTask seekTask;
    public SongUsbTask saveTask;
    public GetPassAdminTask deviceTask;
    public SsidListTask recordTask;
    public RemoteControlTask statusTask;
    String statusText;
    int sessionKey;
    public int connectCount;
    private int RETRY_COUNT = 11;
    // --- Constants ---
    private final int CODE_17 = 17;
    private final int CODE_18 = 18;
    private final int CODE_126 = 126;
    private final int CODE_127 = 127;
    private final int CODE_19 = 19;
    private final int CODE_20 = 20;
    private final int CODE_21 = 21;
    private final int CODE_22 = 22;
    private final int CODE_23 = 23;
    private final int CODE_24 = 24;
    private final int CODE_25 = 25;
    private final int CODE_33 = 33;
    private final int CODE_34 = 34;
    private final int CODE_35 = 35;
    private final int CODE_41 = 41;
    private final int CODE_42 = 42;
    private final int CODE_43 = 43;
    private final int CODE_55 = 55;
    private final int CODE_44 = 44;
    private final int CODE_45 = 45;
    private final int CODE_46 = 46;
    private final int CODE_47 = 47;
    private final int CODE_100 = 100;
    private final int CODE_48 = 48;
    private final int CODE_64 = 64;
    private final int CODE_66 = 66;
    private final int CODE_67 = 67;
    private final int CODE_68 = 68;
    private final int CODE_57 = 57;
    private final int CODE_36 = 36;
    private final int CODE_38 = 38;
    private final int CODE_39 = 39;
    private final int CODE_40 = 40;
    private final int CODE_37 = 37;
    private final int CODE_51 = 51;
    private final int CODE_52 = 52;
    private final int CODE_53 = 53;
    private final int CODE_54 = 54;
    private final int CODE_49 = 49;
    private final int CODE_50 = 50;
    private final int CODE_65 = 65;
    private final int CODE_81 = 81;
    private final int CODE_82 = 82;
    private final int CODE_83 = 83;
    private final int CODE_86 = 86;
    private final int CODE_87 = 87;
    private final int CODE_102 = 102;
    private final int CODE_88 = 88;
    private final int CODE_89 = 89;
    private final int CODE_96 = 96;
    private final int CODE_97 = 97;
    private final int CODE_98 = 98;
    private final int CODE_101 = 101;
    private final int CODE_103 = 103;
    private final int CODE_104 = 104;
    private final int CODE_105 = 105;
    private final int CODE_106 = 106;
    private final int CODE_108 = 108;
    private final int CODE_107 = 107;
    private final int CODE_91 = 91;
    private final int CODE_96B = 96;
    private final int CODE_220 = 220;
    private final int CODE_221 = 221;
    private final int CODE_222 = 222;
    private final int CODE_219 = 219;
    private final int CODE_217 = 217;
    private final int CODE_216 = 216;
    private final int CODE_1D = 1;
    private final int CODE_2B = 2;
    private final int CODE_3B = 3;
    private final int CODE_4B = 4;
    private final int CODE_5C = 5;
    private final int CODE_6B = 6;
    private final int CODE_7B = 7;
    private final int CODE_8B = 8;
    private final int CODE_9B = 9;
    private final int CODE_10B = 10;
    private final int CODE_11B = 11;
    private final int CODE_12B = 12;
    private final int CODE_0C = 0;
    private final String KARA_TAG = "SCA_KARA";
    private final String CONN_TAG = "SCA_CONN";
    private final int TIMEOUT_MS = 10000;
    /**
     * Chooses the frame format in both directions. When false, requests are sent as plain frames
     * and replies pass through unchanged. When true, each request is wrapped with a length and a
     * nonce, and replies are decrypted by decryptPacket.
     */
    public boolean encrypted = false;
    private final String CIPHER_KEY = "<CIPHER_KEY>";
    private final int CIPHER_RANGE = 112412;
    /**
     * Nonce of the most recent encrypted request; each encrypted call overwrites it.
     */
    private int randomSeed;
    boolean ready = false;
    final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    String tag = "LibSmartKaraoke NetworkSocket";
    private ConnectTask loginTask2;

    /**
     * Leaves appContext null; apart from that it matches the Context constructor.
     */
    public NetworkSocket() {
        authenId = 0;
        keepAliveTask = null;
        heartbeatTask = null;
        busy = false;
        mixerHandler = null;
        connectCount = 0;
        zoneHandler = null;
    }

    public NetworkSocket(Context appContext) {
        authenId = 0;
        keepAliveTask = null;
        heartbeatTask = null;
        busy = false;
        mixerHandler = null;
        connectCount = 0;
        zoneHandler = null;
        this.appContext = appContext;
    }

    /**
     * Maps a task result code to one listener callback: 1 gives onCancel, 2 gives onFinish, and 5
     * gives onMessage with the message. Code 3 passes the message on only when it is one of the
     * listed device replies and otherwise sends "invalid response". Codes 7, 8 and 9 send fixed
     * texts, 20 calls onResetText with the message and 21 calls onReset. Any other code, including
     * 0 and sendCommand's success value 999, does nothing, as does a null listener.
     */
    static void notifyListener(KaraokeListener listener, int errorType, String errorMsg) {
        KaraokeListener l = listener;
        if (l != null) {
            if (errorType == 1) {
                l.onCancel();
            } else if (errorType == 2) {
                l.onFinish();
            } else if (errorType == 5) {
                l.onMessage(errorMsg);
            } else if (errorType == 3) {
                // errorMsg must not be null here, because startsWith is called on it. For example,
                // "yt_down_full" is passed through, while "" becomes "invalid response".
                if (errorMsg.startsWith("yt_90xx_down_status")
                        || errorMsg.equals("yt_down_full")
                        || errorMsg.equals("yt_down_limit")
                        || errorMsg.equals("yt_down_exist")
                        || errorMsg.equals("toc_modi_noUsb")
                        || errorMsg.equals("toc_modi_notInsideUsb")
                        || errorMsg.equals("toc_modi_notInsideTOC")
                        || errorMsg.equals("toc_modi_full")
                        || errorMsg.equals("toc_modi_busy")
                        || errorMsg.equals("toc_modi_limit")
                        || errorMsg.equals("lucky_notsupport")
                        || errorMsg.equals("lucky_nodata")
                        || errorMsg.equals("lucky_errordata")) {
                    l.onMessage(errorMsg);
                } else {
                    l.onMessage("invalid response");
                }
            } else if (errorType == 7) {
                l.onMessage("sync timeout");
            } else if (errorType == 8) {
                l.onMessage("read socket");
            } else if (errorType == 9) {
                l.onMessage("busy socket");
            } else if (errorType == 20) {
                l.onResetText(errorMsg);
            } else if (errorType == 21) {
                l.onReset();
            }
        }
    }

    /**
     * Builds a plain frame: one command byte, a four-byte body length written by
     * ByteUtils.writeInt, the body, and then a -1 (0xFF) terminator. Command 20 with an 8-byte
     * body gives 14 bytes, with the body at 5..12 and -1 at 13. Only the low 8 bits of command are
     * kept, so 261 is sent as 5.
     */
    public static byte[] buildPacket(int command, byte[] body) {
        int bodyLen = body.length;
        byte[] packet = new byte[bodyLen + 6];
        packet[0] = (byte) (command & 255);
        ByteUtils.writeInt(packet, 1, bodyLen);
        for (int i = 0; i < bodyLen; i++) {
            packet[i + 5] = body[i];
        }
        packet[body.length + 5] = -1;
        return packet;
    }

    /**
     * Reverses the encrypted framing: bytes 0..3 hold the ciphertext length, 4..7 the nonce, and
     * the ciphertext starts at 8. The result is the plain frame that buildPacket produced. If the
     * stated length runs past the array, copyOfRange pads the copy with zeros.
     */
    public static byte[] decryptPacket(byte[] packet) {
        int bodyLength = ByteUtils.readInt(packet, 0);
        byte[] body = Arrays.copyOfRange(packet, 8, bodyLength + 8);
        byte[] nonce = Arrays.copyOfRange(packet, 4, 8);
        return encryptPayload(nonce, body);
    }

    // XORs the payload with SHA-256(key | reversed master key | nonce); the same call decrypts
    private static byte[] encryptPayload(byte[] nonce, byte[] payload) {
        byte[] result = new byte[payload.length];
        try {
            // Each byte is sign-extended to int and narrowed back after the XOR, which leaves the
            // low eight bits the same as a plain byte XOR.
            int[] temp = new int[payload.length];
            for (int i = 0; i < payload.length; i++) {
                temp[i] = payload[i];
            }
            int masterKey = 159753654;
            // ByteBuffer writes the int big-endian; the loop below reverses the bytes, so the
            // digest is fed them in little-endian order.
            byte[] keyBytes = ByteBuffer.allocate(4).putInt(masterKey).array();
            byte[] reversedKey = new byte[4];
            int idx = keyBytes.length - 1;
            for (int i = 0; i < keyBytes.length; i++) {
                reversedKey[idx] = keyBytes[i];
                idx--;
            }
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update("<CIPHER_KEY>".getBytes());
            sha.update(reversedKey);
            sha.update(nonce);
            byte[] keyHash = sha.digest();
            // The 32-byte digest repeats as a keystream, so payload byte 33 uses digest byte 1.
            // Because the nonce is hashed in, both ends must use the nonce sent with the packet.
            for (int i = 0; i < temp.length; i++) {
                temp[i] = temp[i] ^ keyHash[i % keyHash.length];
            }
            for (int i = 0; i < temp.length; i++) {
                result[i] = (byte) temp[i];
            }
        } catch (Exception ex) {
            // Any exception, such as SHA-256 being unavailable, yields null rather than a partly
            // filled array.
            result = null;
        }
        return result;
    }

    /**
     * Writes one request and reads one reply into buffer, returning 999 on success with up to
     * buffer.length reply bytes left in buffer. It returns 9 without touching the socket while
     * busy is set, and errSocketToc when a read reports end of stream. It returns errNRPN after
     * five attempts (the first plus four resends) have all thrown, and in that case it closes both
     * the socket passed in and the shared field.
     */
    public final int sendCommand(KaraokeListener listener, String commandName, Socket socket, byte[] socketPackage, byte[] buffer, int errSocketToc, int errNRPN) {
        int errCode = errSocketToc;
        if (this.busy) {
            errCode = 9;
        } else {
            this.busy = true;
            int n;
            try {
                InputStream inputStream;
                byte[] buf = buffer;
                inputStream = socket.getInputStream();
                // Reads away bytes left over from an earlier exchange, so that the read after the
                // write sees this command's reply. Only one read of at most buffer.length bytes is
                // made.
                if (inputStream.available() > 0) {
                    String str = "CLEAR BUFFER 0- " + commandName;
                    inputStream.read(buf, 0, buf.length);
                }
                if (commandName.equals("CMD_REQ_MIXER_SEND_ALL")) {
                    String str2 = "sentPackage=" + socketPackage.length;
                }
                socket.getOutputStream().write(socketPackage);
                n = socket.getInputStream().read(buf, 0, buf.length);
                if (commandName.equals("CMD_REQ_MIXER_SEND_ALL")) {
                    String str3 = "byteRecv=" + n;
                }
                if (n == -1) {
                    this.busy = false;
                    return errCode;
                }
            } catch (Exception ex1) {
                StringBuilder exStr = new StringBuilder("TIMEOUT ");
                exStr.append(1);
                exStr.append(" TIME - ");
                exStr.append(commandName);
                try {
                    notifyListener(listener, 20, commandName);
                    socket.getOutputStream().write(socketPackage);
                    n = socket.getInputStream().read(buffer, 0, buffer.length);
                    if (n == -1) {
                        this.busy = false;
                        return errCode;
                    }
                } catch (Exception ex2) {
                    try {
                        exStr = new StringBuilder("TIMEOUT ");
                        exStr.append(2);
                        exStr.append(" TIME - ");
                        exStr.append(commandName);
                        socket.getOutputStream().write(socketPackage);
                        n = socket.getInputStream().read(buffer, 0, buffer.length);
                        if (n == -1) {
                            this.busy = false;
                            return errCode;
                        }
                    } catch (Exception ex3) {
                        try {
                            exStr = new StringBuilder("TIMEOUT ");
                            exStr.append(3);
                            exStr.append(" TIME - ");
                            exStr.append(commandName);
                            socket.getOutputStream().write(socketPackage);
                            n = socket.getInputStream().read(buffer, 0, buffer.length);
                            if (n == -1) {
                                this.busy = false;
                                return errCode;
                            }
                        } catch (Exception ex4) {
                            try {
                                exStr = new StringBuilder("TIMEOUT ");
                                exStr.append(4);
                                exStr.append(" TIME - ");
                                exStr.append(commandName);
                                socket.getOutputStream().write(socketPackage);
                                n = socket.getInputStream().read(buffer, 0, buffer.length);
                                if (n == -1) {
                                    this.busy = false;
                                    return errCode;
                                }
                            } catch (Exception ex5) {
                                // On the fifth failure the connection is dropped. Setting
                                // this.socket to null makes the tasks' connection check return 1
                                // until a new socket is assigned.
                                ex5.printStackTrace();
                                this.busy = false;
                                try {
                                    socket.close();
                                } catch (Exception ex7) {
                                    ex7.printStackTrace();
                                }
                                if (this.socket != null) {
                                    try {
                                        this.socket.close();
                                        this.socket = null;
                                    } catch (IOException ex6) {
                                        ex6.printStackTrace();
                                    }
                                }
                                errCode = errNRPN;
                                return errCode;
                            }
                        }
                    }
                }
            }
            // Reached only after a read returned data; 999 is the success value that every caller
            // compares against.
            this.busy = false;
            errCode = 999;
        }
        return errCode;
    }

    /**
     * Cancels any earlier CaptionTask, runs a new one with the argument "0", and blocks the
     * calling thread, polling every 100 ms, until the task reports idle; it then returns the
     * caption. An interrupt is printed and the wait continues.
     */
    public final String sendAndWait(KaraokeListener listener) {
        if (this.songTaskB != null) {
            this.songTaskB.cancel(true);
            this.songTaskB = null;
        }
        this.songTaskB = new CaptionTask(this, listener);
        this.songTaskB.execute(new String[]{"0"});
        while (!this.songTaskB.isIdle()) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return this.songTaskB.getCaption();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set to null and polling needs a
     * new Timer. Cancelling nrpnTask stops a sync that PollTimerTask has already started.
     */
    public final void stopTimers() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.nrpnTask != null) {
            this.nrpnTask.cancel(true);
            this.nrpnTask = null;
        }
    }

    /**
     * With encryption off, the result is the same as buildPacket(command, data). With encryption
     * on, it draws a new nonce, XORs the whole plain frame, and puts the ciphertext length and the
     * nonce in front. A 14-byte plain frame becomes 22 bytes: 14 at 0..3, the nonce at 4..7 and
     * the ciphertext at 8..21, the layout that decryptPacket reads.
     */
    public final byte[] buildEncryptedPacket(int command, byte[] data) {
        if (!this.encrypted) {
            byte[] packet = data;
            byte[] result = new byte[packet.length + 6];
            result[0] = (byte) (command & 255);
            ByteUtils.writeInt(result, 1, packet.length);
            int i = 0;
            while (i < packet.length) {
                result[i + 5] = packet[i];
                i++;
            }
            result[data.length + 5] = -1;
            return result;
        }
        // nextInt(112412) gives 0..112411, so the nonce runs from 1 to 112412 and is never 0.
        this.randomSeed = new SecureRandom().nextInt(CIPHER_RANGE) + 1;
        byte[] nonce = ByteBuffer.allocate(4).putInt(this.randomSeed).array();
        byte[] payload = buildPacket(command, data);
        byte[] encrypted = encryptPayload(nonce, payload);
        byte[] result2 = new byte[encrypted.length + 8];
        ByteUtils.writeInt(result2, 0, encrypted.length);
        System.arraycopy(nonce, 0, result2, 4, 4);
        System.arraycopy(encrypted, 0, result2, 8, encrypted.length);
        return result2;
    }

    /**
     * With encryption off, the same buffer is returned; otherwise a new array holding the
     * decrypted plain frame is returned.
     */
    public final byte[] decryptIfNeeded(byte[] data) {
        return encrypted ? decryptPacket(data) : data;
    }

    /**
     * Produces uppercase hex with a space after every byte, the last one included, so {0x14,
     * (byte) 0xFF} gives "14 FF ". The & 255 stops negative bytes from indexing outside
     * HEX_DIGITS.
     */
    public final String toHexString(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++) {
            int unsigned = bytes[byteIndex] & 255;
            hex[byteIndex * 2] = HEX_DIGITS[unsigned >>> 4];
            hex[byteIndex * 2 + 1] = HEX_DIGITS[unsigned & 15];
        }
        String result = new String(hex);
        String formatted = "";
        for (int i = 0; i < result.length(); i++) {
            formatted = formatted + result.charAt(i);
            if (i % 2 == 1) {
                formatted = formatted + " ";
            }
        }
        return formatted;
    }

    /**
     * When the object is collected, cancels the keep-alive and heartbeat tasks and leaves the
     * other task handles as they are.
     */
    @Override
    protected final void finalize() {
        if (this.keepAliveTask != null) {
            this.keepAliveTask.cancel(true);
            this.keepAliveTask = null;
        }
        if (this.heartbeatTask != null) {
            this.heartbeatTask.cancel(true);
            this.heartbeatTask = null;
        }
    }
}
