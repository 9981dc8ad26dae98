/*
 * Queues one non-MP3 song for download when it runs. OnlineDialogCallback.onCancelAddSong posts it
 * at a staggered delay, and it passes 1 to addDownload where DownloadMediaRunnable passes 0.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.DownloadInfo;
import vn.com.telremex.model.SongItem;

final class DownloadMediaAllRunnable implements Runnable {
    final OnlineDialogCallback outer;
    private final SongItem song;
    private final MediaType type;

    DownloadMediaAllRunnable(OnlineDialogCallback outer, MediaType type, SongItem song) {
        this.outer = outer;
        this.type = type;
        this.song = song;
    }

    @Override
    public final void run() {
        // Refreshing the timestamp keeps OnlineDialogCallback's two-second guard closed until two
        // seconds after the last queued download starts.
        outer.activity.lastSongCheckTime = System.currentTimeMillis();
        String tempExt = "mkv";
        int tempFolder = 3;
        // MIDI songs use extension mid and folder 0; every other media type keeps mkv and folder
        // 3.
        if (type == MediaType.MIDI) {
            tempExt = "mid";
            tempFolder = 0;
        }
        DownloadInfo info = new DownloadInfo(song.songId, tempExt, song.hot, tempFolder, " ", " ", song.path);
        ((MyApplication) outer.activity.getApplication()).addDownload(info, 1);
    }
}
