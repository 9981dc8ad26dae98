package vn.com.telremex.zktv.main;

/**
 * Posted to the UI thread by ConnectionCheckTask when no update is found and connectState is 0:
 * the check is over, so the flag that prepareConnectionCheck set is cleared.
 */
final class FinishCheckRunnable implements Runnable {
    final ConnectionCheckTask task;

    FinishCheckRunnable(ConnectionCheckTask connectionCheckTask) {
        task = connectionCheckTask;
    }

    @Override
    public final void run() {
        task.activity.cancelPicTask();
    }
}
