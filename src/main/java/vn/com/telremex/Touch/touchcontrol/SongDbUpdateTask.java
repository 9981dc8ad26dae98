/*
 * Pushes a player state into the karaoke fragment's progress display and records its count as
 * mediaTypeId. It does nothing when the state or the karaoke fragment is null.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.PlayerState;

// Task cập nhật dữ liệu bài hát
final class SongDbUpdateTask implements Runnable {
    private final PlayerState song;
    final TouchMainActivity activity;
    SongDbUpdateTask(TouchMainActivity activity, PlayerState song) {
      this.activity = activity;
      this.song = song;
    }

    @Override
    public final void run() {
      if ((song == null) || (activity.karaokeFragment == null)) {
          // Không có bài hát -> thôi
        
          return;

      }

        // Only device types 0 and 6 pass the playback position; any other type passes -1 in its
        // place.
        if ((MyApplication.deviceType == 0) || (MyApplication.deviceType == 6)) {
        	activity.karaokeFragment.showProgress(song.count, song.index, song.queueCount, song.position);
            } else {
            	activity.karaokeFragment.showProgress(song.count, song.index, song.queueCount, -1);
            }

      activity.mediaTypeId = song.count;
      
    }
  }
