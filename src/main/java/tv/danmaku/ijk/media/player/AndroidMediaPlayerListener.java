/*
 * Receives each android.media.MediaPlayer callback and relays it to an AndroidMediaPlayer's notify
 * methods. Every callback first reads the weakly held second constructor argument; once that
 * object has been collected the event is dropped, and onError and onInfo return false. The relay
 * itself always goes to the strongly held first argument, not to the object just read from the
 * weak reference.
 */
package tv.danmaku.ijk.media.player;

import java.lang.ref.WeakReference;

final class AndroidMediaPlayerListener implements
        android.media.MediaPlayer.OnBufferingUpdateListener,
        android.media.MediaPlayer.OnCompletionListener,
        android.media.MediaPlayer.OnErrorListener,
        android.media.MediaPlayer.OnInfoListener,
        android.media.MediaPlayer.OnPreparedListener,
        android.media.MediaPlayer.OnSeekCompleteListener,
        android.media.MediaPlayer.OnVideoSizeChangedListener {

    final AndroidMediaPlayer player;
    public final WeakReference<AndroidMediaPlayer> playerRef;

    public AndroidMediaPlayerListener(AndroidMediaPlayer player, AndroidMediaPlayer wothiz) {
        this.player = player;
        playerRef = new WeakReference<AndroidMediaPlayer>(wothiz);
    }

    @Override
    public final void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
        AndroidMediaPlayer player = playerRef.get();
        if (player == null)
            return;
        this.player.notifyOnBufferingUpdate(percent);
    }

    @Override
    public final void onCompletion(android.media.MediaPlayer mp) {
        AndroidMediaPlayer player = playerRef.get();
        if (player == null)
            return;
        this.player.notifyOnCompletion();
    }

    @Override
    public final boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        AndroidMediaPlayer player = playerRef.get();
        // Returning false tells Android the error was not handled, which makes MediaPlayer call
        // onCompletion next.
        if (player == null)
            return false;
        return this.player.notifyOnError(what, extra);
    }

    @Override
    public final boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        AndroidMediaPlayer player = playerRef.get();
        if (player == null)
            return false;
        return this.player.notifyOnInfo(what, extra);
    }

    @Override
    public final void onPrepared(android.media.MediaPlayer mp) {
        AndroidMediaPlayer player = playerRef.get();
        if (player == null)
            return;
        this.player.notifyOnPrepared();
    }

    @Override
    public final void onSeekComplete(android.media.MediaPlayer mp) {
        AndroidMediaPlayer player = playerRef.get();
        if (player == null)
            return;
        this.player.notifyOnSeekComplete();
    }

    @Override
    public final void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
        AndroidMediaPlayer player = playerRef.get();
        if (player == null)
            return;
        // Width and height pass through unchanged; the last two arguments are fixed at 1, in the
        // slots where PlayerEventHandler passes mVideoSarNum and mVideoSarDen.
        this.player.notifyOnVideoSizeChanged(width, height, 1, 1);
    }
}
