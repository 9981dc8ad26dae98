/*
 * Runnable whose only action, when run, is to call the activity's cancelBlockCommand.
 */
package vn.com.telremex.zktv.main;

final class RefreshViewTask implements Runnable {
    final KTVMainActivity activity;

    RefreshViewTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.cancelBlockCommand();
    }
}
