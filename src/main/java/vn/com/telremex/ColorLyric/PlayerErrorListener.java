/*
 * Error listener for the ijk player. With playVideoSamba set it ends the song through
 * finishSong(true); otherwise it shows the background flipper, hides the video view (8 is
 * View.GONE) and starts the slideshow. Returning true marks the error as handled.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerErrorListener implements IMediaPlayer.OnErrorListener {
    final LyricPlayer this$0;

    PlayerErrorListener(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        if (this$0.playVideoSamba) {
            this$0.finishSong(true);
        } else {
            this$0.backgroundFlipper.setVisibility(View.VISIBLE);
            this$0.videoView.setVisibility(8);
            this$0.startSlideshow();
        }
        return true;
    }
}
