/*
 * Passes a PlayerState's count, index and queueCount, plus position where supported, to the
 * activity's downloadListener and records count in activity.counter. It does nothing if either the
 * state or the listener is null.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.model.PlayerState;
import vn.com.telremex.application.MyApplication;

/**
 * Runnable cập nhật trạng thái bài hát cho downloadListener.
 */
final class UpdateSongTask implements Runnable {
    final KTVMainActivity activity;
    private final PlayerState songInfo;

    UpdateSongTask(KTVMainActivity activity, PlayerState songInfo) {
        this.activity = activity;
        this.songInfo = songInfo;
    }

    @Override
    public final void run() {
        if (this.songInfo != null && this.activity.downloadListener != null) {
            // Only device types 0 and 6 send position; other types send -1 in its place.
            if (MyApplication.deviceType == 0 || MyApplication.deviceType == 6) {
                this.activity.downloadListener.update(this.songInfo.count, this.songInfo.index, this.songInfo.queueCount, this.songInfo.position);
            } else {
                this.activity.downloadListener.update(this.songInfo.count, this.songInfo.index, this.songInfo.queueCount, -1);
            }
            this.activity.counter = this.songInfo.count;
        }
    }
}
