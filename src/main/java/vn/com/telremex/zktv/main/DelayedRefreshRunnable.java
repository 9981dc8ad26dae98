/*
 * Posted 200 ms after ScreenRefreshCallback's confirm. When it fires, it calls
 * copyDatabaseAndRestart on that callback's activity.
 */
package vn.com.telremex.zktv.main;

final class DelayedRefreshRunnable implements Runnable {
    final ScreenRefreshCallback owner;

    DelayedRefreshRunnable(ScreenRefreshCallback screenRefreshCallback) {
        owner = screenRefreshCallback;
    }

    @Override
    public final void run() {
        owner.activity.copyDatabaseAndRestart();
    }
}
