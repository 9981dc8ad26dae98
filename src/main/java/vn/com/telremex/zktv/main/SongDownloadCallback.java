/*
 * Confirm-dialog callback. On confirm it closes the dialog through onCallbackDone and then plays
 * the held song with playSong. Cancel only closes. onCallbackDone runs first on both paths.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.model.SongItem;

final class SongDownloadCallback implements LyricActionCallback {
    final KTVMainActivity activity;
    private final SongItem song;

    SongDownloadCallback(KTVMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onConfirm() {
        KTVMainActivity.onCallbackDone(activity);
        KTVMainActivity.playSong(activity, song);
    }

    @Override
    public final void onCancel() {
        KTVMainActivity.onCallbackDone(activity);
    }
}
