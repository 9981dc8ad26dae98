/*
 * Timer task that moves the main screen's startup onto the UI thread by posting a MainInitRunnable
 * through runOnUiThread.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

final class UiThreadTask extends TimerTask {
    final KTVMainActivity activity;

    UiThreadTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new MainInitRunnable(this));
    }
}
