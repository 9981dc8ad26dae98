/*
 * Stops the device view's refresh overlay, the counterpart of ShowLoadingTask.
 */
package vn.com.telremex.zktv.main;

/**
 * Hides the loading overlay and notifies the download listener.
 */
final class HideLoadingTask implements Runnable {
    final KTVMainActivity activity;

    HideLoadingTask(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.deviceView.stopRefresh();
        // The listener hears of it only while the static busy flag is set and a listener is
        // attached.
        if (activity.downloadListener != null && KTVMainActivity.busy) {
            activity.downloadListener.onLoadingFinished();
        }
    }
}
