/*
 * Confirm dialog for one song whose confirm answer reports a favourite update for song.songId to
 * MyApplication. Unlike LyricSongFavoriteCallback, it shows no message about YouTube downloads.
 * Both answers end by releasing the activity's lyric loader.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class LyricSongRemoveCallback implements LyricActionCallback {
    final TouchMainActivity activity;
    private final SongItem song;

    LyricSongRemoveCallback(TouchMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        // Same as the favourite callback but sends 1. When currentDevice is null nothing is sent,
        // yet clearLyricLoader still runs.
        if (TouchMainActivity.currentDevice != null) {
            ((MyApplication) this.activity.getApplication()).updateFavoriteSong(this.song.songId, 1);
        }
        TouchMainActivity.clearLyricLoader(this.activity);
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}
