package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Delivers MidiPlayer's prepared and completion events on the given looper. The player is held
 * weakly, so queued messages do not keep it alive.
 */
final class MidiPlayerEventHandler extends Handler {
    private final WeakReference<MidiPlayer> playerRef;

    public MidiPlayerEventHandler(MidiPlayer mp, Looper looper) {
        super(looper);
        playerRef = new WeakReference<MidiPlayer>(mp);
    }

    @Override
    public final void handleMessage(Message msg) {
        MidiPlayer player = playerRef.get();
        if (player == null)
            return;

        switch (msg.what) {
        case 1: // prepared
            player.notifyOnPrepared();
            return;

        case 2: // playback complete
            player.stayAwake(false);
            player.notifyOnCompletion();
            return;
        }
    }
}
