/*
 * Runnable that records the current time, asks the application for the sync time, and installs a
 * SyncTimeCallback carrying that start time so the reply can measure its round trip.
 */
package vn.com.telremex.ColorLyric;

import vn.com.telremex.application.MyApplication;

final class SyncTimeRunnable implements Runnable {
    final LyricPollTask this$0;

    SyncTimeRunnable(LyricPollTask task) {
        this$0 = task;
    }

    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        ((MyApplication) this$0.this$0.appContext).requestSyncTime();
        ((MyApplication) this$0.this$0.appContext).setCodeListener(new SyncTimeCallback(this, currentTimeMillis));
    }
}
