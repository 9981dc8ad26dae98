/*
 * Confirm-dialog callback. On confirm, and only while KTVMainActivity has a current song, it calls
 * updateFavoriteSong with the held song's id and 1, where YoutubeDownloadCallback passes 0. Both
 * buttons end with onCallbackDone.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class DownloadDoneCallback implements LyricActionCallback {
    final KTVMainActivity activity;
    private final SongItem song;

    DownloadDoneCallback(KTVMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        if (KTVMainActivity.currentSong != null)
            ((MyApplication) activity.getApplication())
                    .updateFavoriteSong(song.songId, 1);
        KTVMainActivity.onCallbackDone(activity);
    }

    @Override
    public final void onCancel() {
        KTVMainActivity.onCallbackDone(activity);
    }
}
