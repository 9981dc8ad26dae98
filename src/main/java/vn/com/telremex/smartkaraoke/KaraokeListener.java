/*
 * Callbacks through which the karaoke socket tasks hand results, song data, progress and errors
 * back to the app. NetworkSocket.notifyListener uses onCancel, onFinish, onMessage, onResetText
 * and onReset to turn the numeric result codes that tasks return into events.
 */
package vn.com.telremex.smartkaraoke;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;

public interface KaraokeListener {
    void onBegin();

    void onBeginText(String msg);

    void onBoolResult(boolean result, PlayerState device);

    void onBoolText(boolean result, String msg);

    void onCancel();

    void onCancelText(String msg);

    void onErrorCode(int errorCode);

    void onFinish();

    void onFinishText(String msg);

    void onFlagResult(Boolean result, boolean flag1, String flag2);

    void onStatusText(String msg);

    void onInfoText(String msg);

    void onNoticeText(String msg);

    void onUpdateText(String msg);

    /**
     * Receives device reply texts that are passed through unchanged as well as fixed error texts
     * such as "busy socket" or "invalid response".
     */
    void onMessage(String msg);

    void onParsed(PacketHeader header, int firmwareVersion, int deviceType);

    void onReset();

    /**
     * Called with the command name when sendCommand first resends a failed exchange.
     */
    void onResetText(String msg);

    void onSessionStart();

    void onSongData(String song, int songType, String filePath, String fileName, String acFilePath,
                    String acFileName, String lrcFilePath, String lrcFileName);

    void onSongDetail(String name, String artistId, String albumId, String fileId, int replyId);

    void onSongList(ArrayList<DeviceInfo> songList);

    void onIdList(List<Integer> idList);

    void onTimeout();

    void onTimeoutText(String msg);

    void onProgress(int current, int total);

    void onPlaylistLoaded(int[] ids);

    void onTocModifyResult(String result);

    void onSongUsbResult(String path);

    void onHText(String path);

    void onGText(String msg);
}
