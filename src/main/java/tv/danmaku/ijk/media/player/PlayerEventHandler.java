/*
 * Handles player messages on the Looper it was built with and turns them into MediaPlayer notify
 * calls. The player is held weakly, and messages are dropped with a warning once it has been
 * collected or its mNativeMediaPlayer handle is 0. Size and aspect-ratio messages first store
 * their values in the player's fields, then report all four current values together.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class PlayerEventHandler extends Handler {
    private final WeakReference<MediaPlayer> playerRef;

    public PlayerEventHandler(MediaPlayer mp, Looper looper) {
        super(looper);
        playerRef = new WeakReference<MediaPlayer>(mp);
    }

    @Override
    public final void handleMessage(Message msg) {
        MediaPlayer player = playerRef.get();
        if (player == null || player.mNativeMediaPlayer == 0) {
            DebugLog.w(MediaPlayer.TAG, "IjkMediaPlayer went away with unhandled events");
            return;
        }

        switch (msg.what) {
        case 1: // prepared
            player.notifyOnPrepared();
            return;

        case 2: // playback complete
            player.stayAwake(false);
            player.notifyOnCompletion();
            return;

        case 3: { // buffering update
            // arg1 is read as a buffered position, and negative values become 0. The percent is
            // position*100/duration, capped at 100, and stays 0 when duration is not positive. For
            // example, 30000 of 120000 gives 25 and 130000 gives 100. Using long keeps
            // position*100 from overflowing an int.
            long bufferPosition = msg.arg1;
            if (bufferPosition < 0) {
                bufferPosition = 0;
            }

            long percent = 0;
            long duration = player.getDuration();
            if (duration > 0) {
                percent = bufferPosition * 100 / duration;
            }
            if (percent >= 100) {
                percent = 100;
            }

            player.notifyOnBufferingUpdate((int) percent);
            return;
        }

        case 4: // seek complete
            player.notifyOnSeekComplete();
            return;

        case 100: // error
            DebugLog.e(MediaPlayer.TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
            // When no error listener handled the error, completion is reported as well;
            // stayAwake(false) runs in both cases.
            if (!player.notifyOnError(msg.arg1, msg.arg2)) {
                player.notifyOnCompletion();
            }
            player.stayAwake(false);
            return;

        case 200: // info
            switch (msg.arg1) {
            case 3: // video rendering start
                DebugLog.i(MediaPlayer.TAG, "Info: MEDIA_INFO_VIDEO_RENDERING_START\n");
                break;
            }
            // Every info code is forwarded; arg1 equal to 3 only adds a log line first.
            player.notifyOnInfo(msg.arg1, msg.arg2);
            return;

        case 99: // ignored
            break;

        case 0: // ignored
            break;

        case 10001: // video sample aspect ratio
            // Each of the two video messages updates only its own pair of fields, so the
            // notification combines it with the other pair's last stored values.
            player.mVideoSarNum = msg.arg1;
            player.mVideoSarDen = msg.arg2;
            player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum,
                    player.mVideoSarDen);
            break;

        case 5: // video size
            player.mVideoWidth = msg.arg1;
            player.mVideoHeight = msg.arg2;
            player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight, player.mVideoSarNum,
                    player.mVideoSarDen);
            break;

        default:
            // Unknown codes are logged and otherwise ignored; codes 0 and 99 are ignored without a
            // log line.
            DebugLog.e(MediaPlayer.TAG, "Unknown message type " + msg.what);
        }
    }
}
