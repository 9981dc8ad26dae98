/*
 * Completion listener for the ijk player: with playVideoSamba set the song ends through
 * finishSong(false), otherwise playVideo is called with null and false.
 */
package vn.com.telremex.ColorLyric;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
    final LyricPlayer this$0;

    PlayerCompletionListener(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        String s = "=play video onCompletion==iPlayVideoSamba=" + this$0.playVideoSamba;
        if (this$0.playVideoSamba) {
            this$0.finishSong(false);
        } else {
            this$0.playVideo(null, false);
        }
    }
}
