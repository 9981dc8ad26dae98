/*
 * Asks the device for a USB storage path of a given type and hands the text to the listener.
 * queryUsbStorage sends an encrypted request over the shared NetworkSocket on a background thread
 * and stores the zero-terminated reply body in path. onPostExecute then passes it to onHText on
 * success, or reports the error code through notifyListener. busy stays true from construction
 * until the query finishes.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class UsbStorageTask extends AsyncTask {
    final NetworkSocket owner;
    private KaraokeListener callback = null;
    private String message = "";
    private String path = "";
    private boolean busy = false;
    private PacketHeader response = null;

    public UsbStorageTask(NetworkSocket networkSocket, KaraokeListener listener) {
        owner = networkSocket; response = new PacketHeader(); this.callback = listener; this.busy = true;
    }

    /**
     * Returns 0 on success and also when the device answers with a non-zero status, which leaves
     * path empty. It returns 9 when the reply names a command other than 53, 1 when the socket or
     * id is unusable or anything throws, and otherwise the non-999 code from sendCommand.
     */
    private Integer queryUsbStorage(String params[]) {
        try {
            if(owner.socket == null || !owner.socket.isConnected() || owner.authenId == 0){
                return 1;
            }else {
                int type = 0;
                // A missing or non-numeric params[1] falls back to type 0, since the inner catch
                // also takes the index error.
                try{
                    type = Integer.parseInt(params[1]);
                }catch (Exception e){
                    type = 0;
                }
                byte[] data = null;

                // Cleared before each request, so a path from an earlier query never survives a
                // failed one.
                this.path = "";

                byte[] uid = new byte[4];
                ByteUtils.writeInt(uid, 0, owner.authenId);
                int o = 0;
                data = new byte[uid.length + 1];
                System.arraycopy(uid, 0, data, (o + 0), uid.length);
                // The cast keeps the low 8 bits of type, so 257 is sent as 1.
                data[4] = (byte)type;

                byte[] pkg = owner.buildEncryptedPacket(53, data);
                byte[] buff = new byte[1500];
                int r = owner.sendCommand(callback,"CMD_REQ_USBSTORAGE", owner.socket, pkg, buff, 5, 8);
                if (r != 999) {
                    return r;
                }
                else {
                    byte[] decryptedPkg = owner.decryptIfNeeded(buff);
                    response.parse(decryptedPkg);
                    if(response.getCommand() != 53){
                        return 9;
                    }else if(response.status != 0){
                        return 0;
                    }else{
                        byte[] body = response.body;
                        int count = 0;
                        for (byte
                                b : body) {
                            if (b != 0) ++count;
                            else break;
                        }
                        // The body is cut at its first zero byte and decoded with the platform
                        // default charset.
                        this.path = new String(body, 0, count);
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

    @Override
    protected final Object doInBackground(Object... params) {
        return queryUsbStorage((String[]) params );
    }

    protected final void onPostExecute(Object result) {

        Integer b = (Integer)result;
        busy = false;
        if(b.intValue() == 0){
            if(this.callback!=null){
                this.callback.onHText(this.path);
            }
        }
        else {
            NetworkSocket.notifyListener(callback, b.intValue(), this.message);
            // Code 8 also triggers onHText, with path still empty because only the success branch
            // fills it.
            if(b.intValue() == 8 && this.callback!=null){
                this.callback.onHText(this.path);
            }
        }
    }
}
