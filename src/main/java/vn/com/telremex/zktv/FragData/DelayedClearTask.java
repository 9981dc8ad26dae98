/*
 * Runnable that, when run, schedules a ClearLongClickRunnable for the same fragment and slot.
 */
package vn.com.telremex.zktv.FragData;

import android.os.Handler;

final class DelayedClearTask implements Runnable {

    final BaseSongFragment fragment;
    private final int index;

    DelayedClearTask(BaseSongFragment baseSongFragment, int i) {
        this.fragment = baseSongFragment;
        this.index = i;
    }

    @Override
    public final void run() {
        // The no-argument Handler binds to the calling thread's looper, so run needs a looper
        // thread. The delay is 1000 ms.
        new Handler().postDelayed(new ClearLongClickRunnable(this, this.index), 1000);
    }
}
