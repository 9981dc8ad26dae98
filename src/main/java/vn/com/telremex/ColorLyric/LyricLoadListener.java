/*
 * Load callback: a non-null LyricInfo is stored on the player, onLyricReady runs and sync starts
 * with arguments 0 and 15000, while null shows the no-lyric state.
 */
package vn.com.telremex.ColorLyric;

final class LyricLoadListener implements LyricLoadCallback {
    final LyricPlayer lyricView;

    LyricLoadListener(LyricPlayer lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public void onLyricLoaded(LyricInfo info) {
        if (info != null) {
            lyricView.lyricInfo = info;
            lyricView.onLyricReady();
            lyricView.startSync(0, 15000);
        } else {
            lyricView.showNoLyric();
        }
    }
}
