/*
 * Requests the device's status block and turns it into a PlayerState for the listener. loadStatus
 * runs in the background, skips the request while the shared NetworkSocket is busy, sends command
 * 36 and returns the reply body boxed into a Byte array, using the array's length to signal
 * failures. onPostExecute maps those lengths to error codes. Otherwise it decodes packed bit
 * fields, optional fields gated by a length value from the header, a range table and a label, plus
 * a playlist and display fields for some device types and firmware versions. The decoded state, or
 * false with null, goes to onBoolResult.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.model.Range;
import vn.com.telremex.model.StorageItem;

final class SyncStatusTask extends AsyncTask<Void, Integer, Byte[]> {
    private KaraokeListener callback = null;
    final NetworkSocket owner;

    public SyncStatusTask(NetworkSocket networkSocket,KaraokeListener listener) {
        owner = networkSocket;
        callback = listener;
    }

    // An empty result means an invalid response, a one-element result a connection error.
    private Byte[] loadStatus() {
        Byte[] key = null;
        // While the socket is busy the empty result is returned without sending anything.
        if (owner.busy) {
            return new Byte[0];
        }
        if (owner.socket == null || !owner.socket.isConnected()) {
            return new Byte[1];
        } else {
            byte[] uid = new byte[4];
            ByteUtils.writeInt(uid, 0, owner.authenId);
            byte[] pkg = owner.buildEncryptedPacket(36, uid);
            byte[] buff = new byte[2500];
            int r = owner.sendCommand(callback, "CMD_REQ_SYNCSERVERSTATUS", owner.socket, pkg, buff, 5, 1);
            if (r == 999) //ok
            {
                PacketHeader h = new PacketHeader();
                byte[] decryptedPkg = owner.decryptIfNeeded(buff);
                h.parse(decryptedPkg);
                // A reply for another command, or one with a non-zero status, gives the empty
                // result.
                if (h.getCommand() != 36) {
                    key = new Byte[0];
                } else {
                    if (h.status != 0) {
                        key = new Byte[0];
                    } else {
                        // A null body gives an empty array; otherwise each byte is boxed into key
                        // in order.
                        byte[] body = h.body == null ? new byte[0] : h.body;
                        key = h.body == null ? new Byte[0] : new Byte[body.length];
                        int i = 0;
                        for (Byte b : body) {
                            key[i++] = b;
                        }
                    }
                }
            } else if (r == 1) {
                return new Byte[1];
            } else {
                return new Byte[0];
            }
        }
        return key;
    }


    @Override
    protected final Byte[] doInBackground(Void... params) {
        return this.loadStatus();
    }

    protected final void onPostExecute(Byte[] result) {
        super.onPostExecute(result);
        // A null result reports code 7 and an empty one code 9, both before the check on callback
        // below.
        if(result == null) NetworkSocket.notifyListener(callback, 7, "");
        else if(result.length == 0) NetworkSocket.notifyListener(callback, 9, "");
        else{
            if(this.callback != null) {
                try {
                    // The one-element result from loadStatus reports code 1; lengths 2 to 15 fall
                    // through to onBoolResult(false, null).
                    if (result.length == 1) NetworkSocket.notifyListener(callback, 1, "");
                    else if (result.length >= 16) {
                        if (result != null) {
                            // Unboxes into a plain byte array for the ByteUtils readers.
                            byte[] syncbytearr = new byte[result.length];
                            for (int i = 0; i < result.length; i++) {
                                syncbytearr[i] = result[i];
                            }
                            PlayerState P = new PlayerState();
                            // The first 32-bit little-endian word packs the basic state. For
                            // example, flag 0x2000 sets only bit 13, giving tone 1 - 4 = -3,
                            // treble 0 - 6 = -6 and every other field zero or false.
                            int flag = ByteUtils.readIntLE(syncbytearr, 0);
                            P.type = (flag >> 0) & 0x03;
                            P.repeat = (((flag >> 2) & 0x01) == 1);
                            P.shuffle = (((flag >> 3) & 0x01) == 1);
                            P.pitch = (flag >> 4) & 0x03;
                            P.volume = (flag >> 6) & 0x03;
                            P.songId = (flag >> 8) & 0x01;
                            P.tempo = (flag >> 9) & 0x0f;
                            P.tone = ((flag >> 13) & 0x0f) - 4;
                            P.treble = ((flag >> 17) & 0x0f) - 6;
                            P.bass = (flag >> 21) & 0xff;
                            P.index = (flag >> 29) & 0x07;
                            // a is the number of range-table records, and b is both the bound each
                            // optional field below is checked against and the offset where that
                            // table starts.
                            int a = ByteUtils.readShort(syncbytearr, 4);
                            int b = ByteUtils.readShort(syncbytearr, 6);
                            // bit collects extFlag as text, bit 0 first, for the queue-count parse
                            // below.
                            String bit = "";

                            // Each optional block is read only when b exceeds its offset: 16 for
                            // the extension word, 20 for gain, 24 for the byte block and 72 for
                            // the version numbers.
                            if (b > 16) {
                                int extFlag = ByteUtils.readIntLE(syncbytearr, 16);
                                for (int x = 0; x < 32; x++) {
                                    int v = ((extFlag >> x) & 0x01);
                                    bit += (v == 1 ? "1" : "0");
                                }
                                P.mask = (extFlag >> 0) & 0x01;
                                // Bits 1 to 14 fill bit15 down to bit2 in reverse order.
                                P.bit15 = (((extFlag >> 1) & 0x01) == 1);
                                P.bit14 = (((extFlag >> 2) & 0x01) == 1);
                                P.bit13 = (((extFlag >> 3) & 0x01) == 1);
                                P.bit12 = (((extFlag >> 4) & 0x01) == 1);
                                P.bit11 = (((extFlag >> 5) & 0x01) == 1);
                                P.bit10 = (((extFlag >> 6) & 0x01) == 1);
                                P.bit9 = (((extFlag >> 7) & 0x01) == 1);
                                P.bit8 = (((extFlag >> 8) & 0x01) == 1);
                                P.bit7 = (((extFlag >> 9) & 0x01) == 1);
                                P.bit6 = (((extFlag >> 10) & 0x01) == 1);
                                P.bit5 = (((extFlag >> 11) & 0x01) == 1);
                                P.bit4 = (((extFlag >> 12) & 0x01) == 1);
                                P.bit3 = (((extFlag >> 13) & 0x01) == 1);
                                P.bit2 = (((extFlag >> 14) & 0x01) == 1);
                                P.loop = true;

                                // Device types 0, 6, 8, 9, 13, 14 and 16 read the queue count only
                                // from firmware 25 on; all other types read it on any firmware.
                                if (owner.deviceType == 0
                                        || owner.deviceType == 6
                                        || owner.deviceType == 13
                                        || owner.deviceType == 14
                                        || owner.deviceType == 8
                                        || owner.deviceType == 16
                                        || owner.deviceType == 9
                                        ) {
                                    if (owner.firmwareVersion >= 25) {
                                        int qCount = 0;
                                        try {
                                            // Characters 23 to 30 hold bits 23 to 30, with bit 23
                                            // as the most significant digit, so only bit 30 set
                                            // gives 1 and only bit 23 set gives 128; if parsing
                                            // fails, qCount stays 0.
                                            String str = bit.substring(23, 31);
                                            qCount = Integer.parseInt(str, 2);
                                        } catch (Exception e) {
                                        }
                                        P.queueCount = qCount;
                                        P.extraFlag = (((extFlag >> 15) & 0x01) == 1);
                                    }
                                    if (owner.firmwareVersion >= 31) {
                                        if (owner.deviceType == 0) {
                                            // Only device type 0 on firmware 31 or later reads
                                            // stopped and buffering, from bits 16 and 17.
                                            P.stopped = (((extFlag >> 16) & 0x01) == 1);
                                            P.buffering = (((extFlag >> 17) & 0x01) == 1);
                                        }
                                    }
                                } else {
                                    int qCount = 0;
                                    try {
                                        String cstr = bit.substring(23, 31);
                                        qCount = Integer.parseInt(cstr, 2);
                                    } catch (Exception e) {
                                    }
                                    P.queueCount = qCount;
                                }
                            }

                            if (b > 20) {
                                P.gain = ByteUtils.readIntLE(syncbytearr, 20);
                                P.muted = true;
                            } else {
                                P.gain = -1;
                                P.muted = false;
                            }

                            if (b > 24) {
                                P.repeatMode = ByteUtils.readUnsignedByte(syncbytearr, 24);
                                // sampleRate and bufferSize are stored minus 16 and seekOffset
                                // minus 12, so raw bytes 16 and 12 decode to 0.
                                P.sampleRate = ByteUtils.readUnsignedByte(syncbytearr, 25) - 16;
                                P.bufferSize = ByteUtils.readUnsignedByte(syncbytearr, 26) - 16;
                                P.timeout = ByteUtils.readUnsignedByte(syncbytearr, 27);
                                P.retryCount = ByteUtils.readUnsignedByte(syncbytearr, 28);
                                P.seekPosition = ByteUtils.readUnsignedByte(syncbytearr, 29);
                                P.seekOffset = ByteUtils.readUnsignedByte(syncbytearr, 30) - 12;
                                P.progress = ByteUtils.readUnsignedByte(syncbytearr, 31);
                            }

                            if (b > 72) {
                                // Five 4-byte version numbers fill offsets 72 to 91.
                                P.playlistVersion = ByteUtils.readInt(syncbytearr, 72);
                                P.favoriteVersion = ByteUtils.readInt(syncbytearr, 76);
                                P.deletedVersion = ByteUtils.readInt(syncbytearr, 80);
                                P.hiddenListVersion = ByteUtils.readInt(syncbytearr, 84);
                                P.storageVersion = ByteUtils.readInt(syncbytearr, 88);
                            }

                            // These reads do not check b; when the array is too short the catches
                            // fall back to zero.
                            if (owner.firmwareVersion >= 31) {
                                if (owner.deviceType == 0) {
                                    try {
                                        P.extraOne = ByteUtils.readIntLE(syncbytearr, 32);
                                    } catch (Exception e) {
                                        P.extraOne = 0;
                                    }

                                    try {
                                        P.extraTwo = ByteUtils.readUnsignedByte(syncbytearr, 36);
                                    } catch (Exception e) {
                                        P.extraTwo = 0;
                                    }
                                }
                            }

                            if (owner.firmwareVersion >= 35) {
                                if (owner.deviceType == 0) {
                                    byte[] KEY = new byte[32];
                                    try {
                                        // copyOfRange zero-fills past the end of the array and
                                        // throws only when the array ends before byte 37, in which
                                        // case the catch keeps 32 zero bytes.
                                        KEY = Arrays.copyOfRange(syncbytearr, 37, 32 + 37);
                                    } catch (Exception e) {
                                        KEY = new byte[32];
                                    }
                                    P.key = KEY;
                                }
                            }

                            int c = 0;
                            int offset = 0;
                            int sr = 0;
                            int index = 0;
                            // Device types 6, 8, 9, 13, 14 and 16 carry display fields from byte
                            // 32 and an optional playlist.
                            if (owner.deviceType == 6
                                    || owner.deviceType == 8
                                    || owner.deviceType == 16
                                    || owner.deviceType == 9
                                    || owner.deviceType == 13
                                    || owner.deviceType == 14
                                    ) {
                                if (b > 32) {
                                    P.enabled = ByteUtils.readUnsignedByte(syncbytearr, 32) == 1;
                                    P.stopped = ByteUtils.readUnsignedByte(syncbytearr, 33) == 1;
                                    P.width = ByteUtils.readMedium(syncbytearr, 34);
                                    P.height = ByteUtils.readUnsignedByte(syncbytearr, 37);
                                    P.offsetY = ByteUtils.readUnsignedByte(syncbytearr, 38);
                                    // sr serves as both zoom and the number of playlist entries,
                                    // offset is where those entries start, and index is stored as
                                    // rotation.
                                    sr = ByteUtils.readUnsignedByte(syncbytearr, 39);
                                    offset = ByteUtils.readInt(syncbytearr, 40);
                                    index = ByteUtils.readUnsignedByte(syncbytearr, 44);

                                    P.zoom = sr;
                                    P.rotation = index;

                                    try {
                                        if (owner.deviceType == 8
                                                || owner.deviceType == 16) {
                                            // For types 8 and 16, byte 45 is also stored as
                                            // sortOrder.
                                            P.sortOrder = ByteUtils.readUnsignedByte(syncbytearr, 45);
                                        }
                                    } catch (Exception e) {
                                    }

                                    try {
                                        c = ByteUtils.readUnsignedByte(syncbytearr, 45);
                                    } catch (Exception e) {
                                    }

                                    // A byte 45 above 100 marks locked, with the error in the last
                                    // two digits, and an error above 12 clears ready and the
                                    // error. So 105 gives locked, ready and error 5, while 113
                                    // gives error 13, then ready false and error 0.
                                    if (c > 0) {
                                        P.ready = true;
                                        if (c > 100) {
                                            P.locked = true;
                                            P.lastError = c % 100;
                                        } else {
                                            P.locked = false;
                                            P.lastError = c;
                                        }
                                        if (P.lastError > 12) {
                                            P.ready = false;
                                            P.lastError = 0;
                                        }
                                    } else {
                                        P.ready = false;
                                    }

                                    try {
                                        index = ByteUtils.readUnsignedByte(syncbytearr, 46);
                                    } catch (Exception e) {
                                        index = 0;
                                    }

                                    P.rank = index;
                                }

                                // sr is positive only after the b > 32 block has read it.
                                if (sr > 0) {
                                    ArrayList<StorageItem> playlist = new ArrayList<StorageItem>();
                                    for (int i = 0; i < sr; i++) {
                                        // Entries are 44 bytes each: a 3-byte index, an 11-byte id
                                        // and a 30-byte name. With offset 100, entry 1 starts at
                                        // 144, its id spans bytes 147 to 157 and its name 158 to
                                        // 187.
                                        int pos = offset + (i * 44);
                                        int ix = ByteUtils.readMedium(syncbytearr, pos);
                                        // Both pos updates run left to right and leave pos after
                                        // the id. The id is then re-copied and cut at its first
                                        // zero byte; when that first byte is zero, the untrimmed
                                        // text is kept.
                                        String id = new String(Arrays.copyOfRange(syncbytearr, pos += 3, pos += 11));
                                        int count = 0;
                                        byte[] data = Arrays.copyOfRange(syncbytearr, pos - 11, pos);
                                        for (byte b1 : data) {
                                            if (b1 != 0) ++count;
                                            else break;
                                        }
                                        if (count > 0) id = new String(data, 0, count);
                                        count = 0;
                                        // The name is trimmed the same way, and pos ends at the
                                        // next entry's start.
                                        data = Arrays.copyOfRange(syncbytearr, pos, pos += 30);
                                        String name = new String(data);
                                        for (byte b1 : data) {
                                            if (b1 != 0) ++count;
                                            else break;
                                        }
                                        if (count > 0) name = new String(data, 0, count);
                                        StorageItem si = new StorageItem(ix, id, name);
                                        playlist.add(si);
                                    }
                                    P.playlist = playlist;
                                }
                            }

                            // The range table starts at offset b, with one 4-byte record per count
                            // in a: the raw signed byte as start and a 3-byte value as end. With b
                            // at 40 and a at 2, the records sit at 40 and 44.
                            ArrayList<Range> rs = new ArrayList<Range>();
                            for (int i = 0; i < a; i++) {
                                Range r = new Range();
                                r.start = syncbytearr[(b + 0 + (i * 4))];
                                r.end = ByteUtils.readMedium(syncbytearr, (b + 1 + (i * 4)));
                                rs.add(r);
                            }
                            P.balance = a;
                            P.entries = rs;
                            // position, count and the label offset use bytes 8 to 15, the rest of
                            // the fixed 16-byte header.
                            P.position = syncbytearr[8];
                            P.count = ByteUtils.readMedium(syncbytearr, 9);
                            // LA is the start of a zero-terminated label. offset ends on the
                            // terminator, or stays 0 when none is found or LA is past the end; a
                            // negative LA throws, and the outer catch reports false.
                            int LA = ByteUtils.readInt(syncbytearr, 12);
                            String sa = "";
                            c = 0;
                            offset = 0;
                            for (int i = LA; i < syncbytearr.length; i++) {
                                if (syncbytearr[i] != 0) {
                                    ++c;
                                } else {
                                    offset = i;
                                    break;
                                }
                            }
                            // An empty label leaves P.label unchanged.
                            if (c > 0) {
                                sa = new String(syncbytearr, LA, c);
                                P.label = sa;
                            }

                                    try {
                                        if (owner.firmwareVersion >= 31) {
                                            if (owner.deviceType == 0) {
                                                // For type 0 on firmware 31 or later while stopped,
                                                // the display fields follow the label terminator.
                                                // With the terminator at 54, width is read at 55,
                                                // height at 58 and offsetX at 59.
                                                if (P.stopped) {
                                                    offset += 1;
                                                    P.width = ByteUtils.readMedium(syncbytearr, offset);
                                                    P.height = ByteUtils.readUnsignedByte(syncbytearr, offset + 3);
                                                    P.offsetX = ByteUtils.readShortLE(syncbytearr, offset + 4);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                            callback.onBoolResult(true, P);
                        } else {
                            this.callback.onBoolResult(false, null);
                        }
                    } else this.callback.onBoolResult(false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.callback.onBoolResult(false, null);
                }
            }
        }

    }
}
