package vn.com.telremex.sk90xxOnline;

import java.util.TimerTask;

final class GlowTimerTask extends TimerTask {
    final ViewDelSong song;

    GlowTimerTask(ViewDelSong song) {
        super();
        this.song = song;
    }

    // Cycles the glow frame through 0..3 and asks the view to redraw
    @Override
    public final void run() {
        this.song.glowFrame += 1;
        if (this.song.glowFrame > 3) {
            this.song.glowFrame = 0;
        }

        // run() executes on the Timer thread, so the redraw is posted through the handler instead
        // of calling invalidate here.
        this.song.glowHandler.sendEmptyMessage(0);
    }
}
