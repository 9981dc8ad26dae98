/*
 * Pushes one download progress value to the activity's percent popup, and is meant to be posted as
 * a Runnable.
 */
package vn.com.telremex.zktv.main;

/**
 * Updates the download progress popup.
 */
final class DownloadProgressUpdater implements Runnable {
	final KTVMainActivity activity;

	private final int percent;
	private final int totalSize;

	DownloadProgressUpdater(KTVMainActivity activity, int percent,
			int totalSize) {
		this.activity = activity;
		this.percent = percent;
		this.totalSize = totalSize;
	}

	@Override
	public final void run() {
		// Only the update at 0 percent sets the total size, so later updates keep the size first
		// given.
		if (this.percent == 0) {
			// First update - set total size for reference
			this.activity.downloadPercentPopup.setTotalSize(this.totalSize);
		}
		this.activity.downloadPercentPopup.setDownloadPercent(this.percent);
	}
}
