/*
 * Callback set through which playback events reach one listener: play, pause, stop and next
 * actions, progress and volume values, track and status changes, queue additions, a loaded list of
 * DeviceInfo servers, and error or notice text.
 */
package vn.com.telremex.application;

import java.util.ArrayList;

import vn.com.telremex.model.DeviceInfo;
import vn.com.telremex.model.PacketHeader;
import vn.com.telremex.model.PlayerState;

public interface PlaybackListener {
    void onPlay();
    void onPause2();
    void onStop2();
    void onNext();
    void onProgress(int current, int total);
    void onNotify(Boolean enabled, boolean checked, String text);
    void onTrackChanged(PacketHeader header, int progress, int duration);
    void onStatus(boolean checked, String text);
    void onStatusInfo(boolean hasMedia, PlayerState state);
    void onQueueAdd(String queue);
    void onListLoaded(ArrayList<DeviceInfo> servers);
    void onVolume(int volume);
    void onError(String message);
    void onNotice(String message);
}
