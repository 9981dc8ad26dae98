package vn.com.telremex.zktv.main;

/**
 * Shows the deviceView loading overlay and notifies the
 * download listener.
 *
 * @see HideLoadingTask  Hides the overlay
 */
final class ShowLoadingTask implements Runnable {
    final KTVMainActivity activity;

    ShowLoadingTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Show the loading overlay
        activity.deviceView.startRefresh();

        // Notify the download listener if active
        if (activity.downloadListener != null
                && KTVMainActivity.busy) {
            activity.downloadListener.onLoadingStarted();
        }
    }
}
