/*
 * Confirm dialog bound to one song. Both answers release the lyric loader via clearLyricLoader;
 * confirm then passes the song to playYoutube, after the loader has been cleared.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.model.SongItem;

final class LyricSongCallback implements LyricActionCallback {
    final TouchMainActivity activity;
    private final SongItem song;

    LyricSongCallback(TouchMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        TouchMainActivity.clearLyricLoader(this.activity);
        TouchMainActivity.playYoutube(this.activity, this.song);
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}
