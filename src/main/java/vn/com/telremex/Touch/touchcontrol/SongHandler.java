/*
 * Handler that applies the results of CurrentSongTimerTask on its looper. Message 0 shows the
 * timer's songId and currentIdx, and any other code shows an empty name with index -1. The fields
 * are read when the message is handled, and karaokeFragment is updated only when myGroupView
 * exists.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;
import android.os.Message;

final class SongHandler extends Handler
{
    final CurrentSongTimerTask timer;
    
    SongHandler(final CurrentSongTimerTask timer) {
        super();
        this.timer = timer;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            if (this.timer.activity.myGroupView != null) {
                this.timer.activity.myGroupView.showNextSong(this.timer.songId, this.timer.currentIdx);
                if (this.timer.activity.karaokeFragment != null) {
                    this.timer.activity.karaokeFragment.setNextSong(this.timer.songId, this.timer.currentIdx);
                }
            }
        }
        else if (this.timer.activity.myGroupView != null) {
            this.timer.activity.myGroupView.showNextSong("", -1);
            if (this.timer.activity.karaokeFragment != null) {
                this.timer.activity.karaokeFragment.setNextSong("", -1);
            }
        }
    }
}
