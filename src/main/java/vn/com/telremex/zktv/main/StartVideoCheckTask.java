/*
 * Runs the video file download on the activity after raising videoCheckRunning, so the flag is
 * already set when downloadVideoFiles starts.
 */
package vn.com.telremex.zktv.main;

/**
 * Sets the running flag and calls downloadVideoFiles().
 */
final class StartVideoCheckTask implements Runnable {
	final KTVMainActivity activity;

	StartVideoCheckTask(KTVMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.videoCheckRunning = true;
		this.activity.downloadVideoFiles();
	}
}
