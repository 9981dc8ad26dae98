/*
 * Timer task that, on each run, sends an empty message with what 0 to the fragment's uiHandler, so
 * the work is handled on that handler's looper thread.
 */
package vn.com.telremex.zktv.FragData;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

    final BaseSongFragment fragment;

    RefreshTimerTask(BaseSongFragment baseSongFragment) {

        this.fragment = baseSongFragment;
    }

    @Override
    public final void run() {
        this.fragment.uiHandler.sendEmptyMessage(0);
    }
}
