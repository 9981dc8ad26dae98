/*
 * Callback for a lyric load. With songId 0 it plays from the list at the song info bar's
 * getSumSong value. Otherwise a non-null LyricInfo replaces the current lyric after the view is
 * cleared, and then either waits for the player or loads the lyric and starts the timer with 0 and
 * 15000; a null result goes to onLinkFailed.
 */
package vn.com.telremex.ColorLyric;

final class PlaylistLoadedListener implements LyricLoadCallback {
    final VideoPlayerActivity this$0;

    PlaylistLoadedListener(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onLyricLoaded(LyricInfo info) {
        if (this$0.songId == 0) {
            this$0.playFromList(this$0.songInfoBar.getSumSong());
        } else {
            if (info != null) {
                this$0.clearLyricView();
                this$0.lyricInfo = info;
                // With waitForPlayer set, the start is left to message 0 on playHandler instead of
                // preparing here.
                if (this$0.waitForPlayer) {
                    this$0.playHandler.sendEmptyMessage(0);
                } else {
                    this$0.loadLyric();
                    String s = "==iFrishcheckPLay==" + this$0.firstCheckPlay;
                    this$0.startTimer(0, 15000);
                }
            } else {
                this$0.onLinkFailed();
            }
        }
    }
}
