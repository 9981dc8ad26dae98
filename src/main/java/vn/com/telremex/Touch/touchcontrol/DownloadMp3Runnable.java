/*
 * Queues the MP3 file of a song from song.path. onAddSong posts it 200 ms after any MIDI part of
 * the same song, and it passes 0 to addDownload where DownloadMp3AllRunnable passes 1.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DownloadInfo;
import vn.com.telremex.model.SongItem;

final class DownloadMp3Runnable implements Runnable {
    final OnlineDialogCallback outer;
    private final SongItem song;

    DownloadMp3Runnable(OnlineDialogCallback outer, SongItem song) {
        this.outer = outer;
        this.song = song;
    }

    @Override
    public final void run() {
        outer.activity.lastSongCheckTime = System.currentTimeMillis();
        // Folder is 1 for a liked song and 2 otherwise.
        int tempFolder = song.liked ? 1 : 2;
        DownloadInfo info = new DownloadInfo(song.songId, "mp3", song.hot, tempFolder, " ", " ", song.path);
        ((MyApplication) outer.activity.getApplication()).addDownload(info, 0);
    }
}
