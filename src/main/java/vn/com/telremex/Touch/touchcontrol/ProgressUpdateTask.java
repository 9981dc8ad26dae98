/*
 * Runnable that pushes a download percentage to downloadPercentView. Only at percent 0 does it set
 * the total size first; other values send only the percentage.
 */
package vn.com.telremex.Touch.touchcontrol;

final class ProgressUpdateTask implements Runnable {
    final TouchMainActivity activity;
    private final int percent;
    private final int totalSize;

    ProgressUpdateTask(TouchMainActivity activity, int percent, int totalSize) {
        this.activity = activity;
        this.percent = percent;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        if (percent == 0) {
            activity.downloadPercentView.setTotalSize(totalSize);
        }
        activity.downloadPercentView.setDownloadPercent(percent);
    }
}
