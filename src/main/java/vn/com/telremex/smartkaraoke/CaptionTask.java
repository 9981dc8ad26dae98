/*
 * Sends a caption to the device or reads the current one back, on an AsyncTask background thread.
 * transferCaption checks the shared NetworkSocket's socket and authentication id, builds an
 * encrypted packet, sends it with sendCommand and, when a reply arrives, decodes its body into the
 * caption field. For some device types the text goes through CaptionCodec in both directions. The
 * integer result flows to onPostExecute, which reports any non-zero code to the listener, and busy
 * marks the task as running from construction until the reply is handled.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.CaptionCodec;
import vn.com.telremex.model.PacketHeader;

public final class CaptionTask extends AsyncTask {
    final NetworkSocket owner;
    private KaraokeListener callback = null;
    private String message = "";
    private String caption = "";
    /**
     * Set true in the constructor, so isIdle reports false even before doInBackground runs; it is
     * cleared in the finally of transferCaption and again in onPostExecute.
     */
    private boolean busy = false;

    public CaptionTask(NetworkSocket networkSocket,KaraokeListener listener) {
        owner = networkSocket; this.callback = listener; this.busy = true;
    }

    /**
     * params[0] selects the operation: 1 sends params[1] as the caption, any other number requests
     * the current one. Returns 0 on success, 1 when the socket or id is unusable or anything
     * throws (a non-numeric params[0] included), 5 for a non-zero reply status, and otherwise the
     * code sendCommand returned.
     */
    private Integer transferCaption(String params[]) {
            try {
                    busy = true;
                    // An authentication id of 0 is handled the same way as a missing or
                    // unconnected socket.
                    if(owner.socket == null || !owner.socket.isConnected() || owner.authenId == 0){
                        return 1;
                    }else {

                        byte[] pkg = null;
                        byte[] uid = new byte[4];
                        // Every packet body starts with the 4-byte authentication id written by
                        // ByteUtils.writeInt.
                        ByteUtils.writeInt(uid, 0, owner.authenId);

                        // Command 81 carries the caption text; any other params[0] sends command
                        // 82 with only the id as body.
                        if(Integer.parseInt(params[0]) == 1){
                            // Plain UTF-8 is the payload for device types outside the list below.
                            byte[] b = params[1].getBytes("utf-8");

                            // For these device types the text with one trailing space appended is
                            // encoded by CaptionCodec, and the result replaces the UTF-8 bytes.
                            if(owner.deviceType==2
                                    || owner.deviceType==4
                                    || owner.deviceType==5
                                    || owner.deviceType==7
                                    || owner.deviceType==10
                                    || owner.deviceType==11
                                    || owner.deviceType==12
                                    ) {
                                String param = params[1]+" ";
                                CaptionCodec captionCodec = new CaptionCodec();
                                b = captionCodec.encode(param);
                            }

                            byte[] data = new byte[uid.length+b.length];
                            System.arraycopy(uid, 0, data, 0, uid.length);
                            System.arraycopy(b, 0, data, 4, b.length);
                            pkg = owner.buildEncryptedPacket(81, b);
                        }else{
                            pkg = owner.buildEncryptedPacket(82, uid);
                        }

                        // sendCommand writes the reply into this 1500-byte buffer.
                        byte[] buff = new byte[1500];
                        owner.socket.getInputStream();
                        String cmdName = "CMD_GET_CAPTION";
                        // The command name given to sendCommand follows params[0] in the same way
                        // as the command code.
                        if (Integer.parseInt(params[0]) == 1) cmdName = "CMD_SET_CAPTION";
                        int r = owner.sendCommand(callback,cmdName, owner.socket, pkg, buff, 1, 1);
                        // Only a return of 999 leads to reading buff; any other value is returned
                        // unchanged as the task result.
                        if (r != 999) {
                            return r;
                        }
                        else {
                            byte[] decryptedPkg = owner.decryptIfNeeded(buff);
                            // Byte 1 of the decrypted reply is the status and the int at offset 2
                            // the body length; on error the text is copied from offset 6 onward.
                            byte status = decryptedPkg[1];
                            int body_len = ByteUtils.readInt(decryptedPkg, 2);
                            PacketHeader h = new PacketHeader();
                            h.parse(decryptedPkg);
                            if(status != 0){
                                byte[] error_data = new byte[body_len+1];
                                for (int i = 0; i < body_len; i++)
                                    error_data[i] = decryptedPkg[i+6];
                                this.message = new String(error_data);
                                return 5;
                            }else {
                                // On success the parsed body is cut at its first zero byte, so a
                                // body of A, B, 0, C gives count 2.
                                byte[] body = h.body;
                                if(body.length > 0) {
                                    int count = 0;
                                    for (byte b1 : body) {
                                        if (b1 != 0) ++count;
                                        else break;
                                    }

                                    // Replies for the same device types that encode with
                                    // CaptionCodec are decoded with it.
                                    if (owner.deviceType == 2
                                            || owner.deviceType == 4
                                            || owner.deviceType == 5
                                            || owner.deviceType == 7
                                            || owner.deviceType == 10
                                            || owner.deviceType == 11
                                            || owner.deviceType == 12
                                            ) {
                                        CaptionCodec captionCodec = new CaptionCodec();
                                        byte[] decodeStr = new byte[count];
                                        System.arraycopy(body, 0, decodeStr, 0, count);

                                        // Positions whose byte was remapped are upper-cased after decoding.
                                        List<Integer> lockArray = new ArrayList<>();
                                        lockArray.clear();
                                        for (int i = 0; i < decodeStr.length; i++) {
                                            // c is the byte as an unsigned value from 0 to 255, so
                                            // 0xE1 compares as 225 rather than -31.
                                            int c = 0x00 | (decodeStr[i] & 0x00FF) << 0;
                                            List<Integer> sourceTables = new ArrayList<>();
                                            // Arrays.asList can fill this List<Integer> only if
                                            // sourceTable is an Integer array; indexOf finds the
                                            // first match, and the targetTable entry at that index
                                            // replaces the byte.
                                            sourceTables.addAll(Arrays.asList(captionCodec.sourceTable));
                                            int mapped = c;
                                            if (sourceTables.contains(c)) {
                                                int d = (sourceTables.indexOf(c));
                                                mapped = captionCodec.targetTable[d];
                                            }
                                            // The cast keeps only the low 8 bits of the mapped
                                            // value.
                                            decodeStr[i] = (byte) mapped;
                                            if (mapped != c) lockArray.add(i);
                                        }

                                        int[] vals = captionCodec.decode(decodeStr);
                                        this.caption = captionCodec.toText(vals);

                                        if (lockArray.size() > 0) {
                                            for (int i = 0; i < lockArray.size(); i++) {
                                                int index = lockArray.get(i);
                                                // Byte positions from lockArray are used as
                                                // character positions; a caption shorter than a
                                                // recorded position makes charAt throw, and the task
                                                // then returns 1.
                                                char c = Character.toUpperCase(caption.charAt(index));
                                                // Each pass rebuilds caption from the previous
                                                // result, so earlier upper-casings are kept.
                                                StringBuilder tempString = new StringBuilder(caption);
                                                tempString.setCharAt(index, c);
                                                caption = tempString.toString();
                                            }
                                        }
                                    }else{
                                        // Other device types read the trimmed body with the
                                        // platform default charset.
                                        this.caption = new String(body, 0, count);
                                    }

                                }
                            }
                        }
                    }
            }catch (Exception e){
                e.printStackTrace();
                return 1;
            }finally {
                busy = false;
            }

            return 0;
    }

    /**
     * Becomes true once the reply has been handled or the attempt has failed.
     */
    public final boolean isIdle() {
        return !this.busy;
    }

    /**
     * Empty until a successful reply with a non-empty body has been decoded.
     */
    public final String getCaption() {
        return this.caption;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast needs execute to receive an actual String array; separate String arguments
        // arrive as an Object array and the cast throws ClassCastException.
        return transferCaption((String[]) params );
    }

    protected final void onPostExecute(Object result) {
        Integer b = (Integer)result;
        busy = false;
        // Success is silent; any other code goes to notifyListener with message, which only the
        // status-error path (code 5) fills.
        if(b.intValue() == 0) {
            return;
        }else NetworkSocket.notifyListener(callback,b.intValue(), this.message);
    }
}
