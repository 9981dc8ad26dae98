package vn.com.telremex.ColorLyric;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayer;

final class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
    final LyricPlayer this$0;

    PlayerPreparedListener(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        // The cast requires the ijk MediaPlayer class. Both channels are set to 0, so the video
        // plays muted, from now on.
        this$0.mediaPlayer = (MediaPlayer) iMediaPlayer;
        this$0.mediaPlayer.setVolume(0.0f, 0.0f);
        this$0.mediaPlayer.start();
    }
}
