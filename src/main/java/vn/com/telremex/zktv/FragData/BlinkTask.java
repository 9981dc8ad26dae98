package vn.com.telremex.zktv.FragData;

import java.util.TimerTask;

/**
 * Steps the download blink of a song row through frames 0 to 3 and asks its handler to redraw.
 * Runs on the Timer thread, so the redraw goes through the handler.
 */
final class BlinkTask extends TimerTask {
    final MySongView view;

    BlinkTask(MySongView mySongView) {
        this.view = mySongView;
    }

    @Override
    public final void run() {
        this.view.blinkFrame++;
        if (this.view.blinkFrame > 3) {
            this.view.blinkFrame = 0;
        }
        this.view.handler.sendEmptyMessage(0);
    }
}
