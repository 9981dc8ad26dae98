/*
 * Confirm dialog for one song's favourite state. Confirm sends updateFavoriteSong(songId, 0) only
 * when currentDevice is set. It shows the youtube_down_7 message while a YouTube download runs for
 * a different song id, then clears the lyric loader; cancel only clears the loader.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class LyricSongFavoriteCallback implements LyricActionCallback {
    final TouchMainActivity activity;
    private final SongItem song;

    LyricSongFavoriteCallback(TouchMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        if (TouchMainActivity.currentDevice != null) {
            ((MyApplication) this.activity.getApplication()).updateFavoriteSong(this.song.songId, 0);
        }
        if (MyApplication.youtubeDownloading && this.song.songId != MyApplication.youtubeDownloadSongId) {
            this.activity.showMessage(this.activity.appContext.getString(R.string.youtube_down_7));
        }
        TouchMainActivity.clearLyricLoader(this.activity);
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}
