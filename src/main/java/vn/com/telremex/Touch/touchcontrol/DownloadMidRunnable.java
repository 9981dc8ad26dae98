/*
 * Queues the MIDI part of an MP3 song, taking the file location from song.extra rather than
 * song.path. onAddSong posts it 200 ms before the matching DownloadMp3Runnable, and it passes 0 to
 * addDownload.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DownloadInfo;
import vn.com.telremex.model.SongItem;

final class DownloadMidRunnable implements Runnable {
    final OnlineDialogCallback outer;
    private final SongItem song;

    DownloadMidRunnable(OnlineDialogCallback outer, SongItem song) {
        this.outer = outer;
        this.song = song;
    }

    @Override
    public final void run() {
        outer.activity.lastSongCheckTime = System.currentTimeMillis();
        // Folder is 1 for a liked song and 2 otherwise.
        int tempFolder = song.liked ? 1 : 2;
        DownloadInfo info = new DownloadInfo(song.songId, "mid", song.hot, tempFolder, " ", " ", song.extra);
        ((MyApplication) outer.activity.getApplication()).addDownload(info, 0);
    }
}
