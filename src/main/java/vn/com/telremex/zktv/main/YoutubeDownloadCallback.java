/*
 * Confirm-dialog callback. On confirm, while a current song exists, it calls updateFavoriteSong
 * with the held song's id and 0. It then warns with youtube_down_7 when a download is running for
 * another song, and closes the dialog. Cancel only closes.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class YoutubeDownloadCallback implements LyricActionCallback {
    final KTVMainActivity activity;
    private final SongItem song;

    YoutubeDownloadCallback(KTVMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        if (KTVMainActivity.currentSong != null)
            ((MyApplication) activity.getApplication())
                    .updateFavoriteSong(song.songId, 0);
        // With youtubeDownloadSongId 12, song id 15 shows the message. Song id 12, or no running
        // download, shows none.
        if (MyApplication.youtubeDownloading
                && song.songId != MyApplication.youtubeDownloadSongId)
            activity.showBlockMessage(activity.appContext
                    .getString(R.string.youtube_down_7));
        KTVMainActivity.onCallbackDone(activity);
    }

    @Override
    public final void onCancel() {
        KTVMainActivity.onCallbackDone(activity);
    }
}
