/*
 * Delays a ScheduledPlayActionRunnable by 9000 ms for code 5, or 2500 ms for any other code. new
 * Handler() needs a Looper on the calling thread.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;

final class ScheduledPlayRunnable implements Runnable {
    final KTVMainActivity activity;
    private final int code;

    ScheduledPlayRunnable(KTVMainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        new Handler().postDelayed(new ScheduledPlayActionRunnable(this, this.code), this.code == 5 ? 9000 : 2500);
    }
}
