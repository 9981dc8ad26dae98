/*
 * Sends one flower setting (a type, a level and a name) to the device as an encrypted command over
 * the shared NetworkSocket, on a background thread. The values are fixed at construction, and
 * setFlower builds and sends the packet only when params[0] is "0". onPostExecute forwards any
 * non-zero result code to the listener. busy is true from construction until a result is produced.
 */
package vn.com.telremex.smartkaraoke;

import android.os.AsyncTask;

import vn.com.telremex.model.ByteUtils;
import vn.com.telremex.model.PacketHeader;

public final class SetFlowerTask extends AsyncTask{
    private KaraokeListener callback = null;
    private String message = "";
    private String result = "";
    private boolean busy = false;
    final NetworkSocket owner;
    private PacketHeader response = null;
    private String flowerName;
    private int flowerType;
    private int flowerLevel;

    public SetFlowerTask(NetworkSocket networkSocket,KaraokeListener listener,String fname,int ftype,int flevel) {
        owner = networkSocket;
        response = new PacketHeader();
        this.callback = listener;
        this.busy = true;
        this.flowerName = fname;
        this.flowerType = ftype;
        this.flowerLevel = flevel;
    }

    /**
     * Returns 0 when the device accepts the command, 1 when the socket or id is unusable,
     * params[0] is not "0" or something throws, 3 for a non-zero reply status, and otherwise the
     * non-999 code from sendCommand.
     */
    private Integer setFlower(String... params) {
        try {
            if(this.owner.socket==null || !this.owner.socket.isConnected() || this.owner.authenId == 0){
                this.busy = false;
                return 1;
            }else {
                this.result = null;
                String command = params[0];
                byte[] pkg;
                if (command.equals("0")) { //send command
                    byte[] uid = new byte[4];
                    ByteUtils.writeInt(uid, 0, this.owner.authenId);
                    int o = 0;
                    // The 26-byte payload is the 4-byte authentication id, a type byte, a level
                    // byte and a 20-byte name field.
                    byte[] data = new byte[4+1+1+20];
                    System.arraycopy(uid, 0, data, (o + 0), uid.length);
                    // Only the low 8 bits are sent, so a level of 300 goes out as 44.
                    data[4] = (byte)(this.flowerType & 255);
                    data[5] = (byte)(this.flowerLevel & 255);
                    // getBytes uses the platform default charset. Names longer than 20 bytes are
                    // cut, and shorter ones leave the rest of the field zero, so "Rose" fills
                    // bytes 6 to 9.
                    byte[] soundNameBytes = this.flowerName.getBytes();
                    System.arraycopy(soundNameBytes, 0, data, (o + 6), Math.min(soundNameBytes.length, 20));
                    pkg = this.owner.buildEncryptedPacket(103, data);
                    byte[] buff = new byte[1500];
                    int result = this.owner.sendCommand(this.callback, "CMD_SET_FLOWER", this.owner.socket, pkg, buff, 5, 1);
                    if (result != 999) {
                        this.busy = false;
                        return Integer.valueOf(result);
                    } else {
                        byte[] decryptedPkg = this.owner.decryptIfNeeded(buff);
                        this.response.parse(decryptedPkg);
                        // Only the reply status decides the result; the body does not change it.
                        if (this.response.status != 0) {
                            this.busy = false;
                            return Integer.valueOf(3);
                        } else {
                            byte[] b = this.response.body;
                            this.busy = false;
                            return Integer.valueOf(0);
                        }
                    }
                }else {
                    this.busy = false;
                    return Integer.valueOf(1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            this.busy = false;
            return Integer.valueOf(1);
        }
    }


    @Override
    protected final Object doInBackground(Object... params) {
        return this.setFlower((String[])params);
    }

    protected final void onPostExecute(Object result) {
        Integer b = (Integer)result;
        this.busy = false;
        // Success is silent; only non-zero codes reach the listener.
        if(b.intValue() != 0) {
            NetworkSocket.notifyListener(this.callback, b.intValue(), this.message);
        }
    }
}
