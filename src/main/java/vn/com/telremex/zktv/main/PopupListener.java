package vn.com.telremex.zktv.main;

import vn.com.telremex.Touch.CustomView.NavigationCallback;
import vn.com.telremex.application.MyApplication;

/**
 * This class handles the two actions of the popup view
 * and performs the corresponding operations.
 */
final class PopupListener implements NavigationCallback {
    // Reference to enclosing activity
    final KTVMainActivity activity;

    /**
     * Constructor.
     * @param activity The KTVMainActivity this callback belongs to
     */
    PopupListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls into the activity and dismisses the popup dialog.
     */
    @Override
    public final void onNext() {
        this.activity.startVideoDownload();

        // Dismiss the popup dialog
        this.activity.dialogLoading.dismiss();
    }

    /**
     * Clears the running flag, records the timestamp, clears the cache,
     * and dismisses the dialog.
     */
    @Override
    public final void onPrevious() {
        // Clear the video check flag
        this.activity.videoCheckRunning = false;

        // Record the current time
        MyApplication.lastVideoCheckTime = System.currentTimeMillis();

        this.activity.clearVideoCache();

        // Dismiss the popup dialog
        this.activity.dialogLoading.dismiss();
    }
}
