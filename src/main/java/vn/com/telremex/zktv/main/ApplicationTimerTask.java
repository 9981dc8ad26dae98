/*
 * TimerTask whose run asks the owning KTVMainActivity's MyApplication to request device info; how
 * often that happens depends on the Timer that schedules it.
 */
package vn.com.telremex.zktv.main;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class ApplicationTimerTask extends TimerTask {
    final KTVMainActivity activity;

    ApplicationTimerTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((MyApplication) activity.getApplication()).requestDeviceInfo();
    }
}
