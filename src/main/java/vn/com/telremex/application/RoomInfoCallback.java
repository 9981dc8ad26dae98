/*
 * Callback that delivers one room's seat, address, host name, room name, password, note and
 * description.
 */
package vn.com.telremex.application;

public interface RoomInfoCallback {

    void onRoomInfo(String s, int seat, String ip, String hostname, String roomName, String password, String note, String desc);
}
