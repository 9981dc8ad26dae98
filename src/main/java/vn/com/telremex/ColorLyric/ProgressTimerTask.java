/*
 * Timer task that posts lyricRunnable to lyricHandler on each run, and clockRunnable to
 * clockHandler whenever tickCount passes 10, then restarts the count.
 */
package vn.com.telremex.ColorLyric;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final LyricPlayer this$0;

    ProgressTimerTask(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void run() {
        this$0.tickCount++;
        // every eleventh tick also runs the clock update
        if (this$0.tickCount < 0 || this$0.tickCount > 10) {
            this$0.tickCount = 0;
            this$0.clockHandler.post(this$0.clockRunnable);
        }
        this$0.lyricHandler.post(this$0.lyricRunnable);
    }
}
