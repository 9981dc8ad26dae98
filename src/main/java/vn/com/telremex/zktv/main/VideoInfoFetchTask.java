package vn.com.telremex.zktv.main;

/**
 * Marks the video check as running and downloads the video info XML
 * from the remote server into the given path.
 */
final class VideoInfoFetchTask implements Runnable {
	final KTVMainActivity activity;

	private final String videoPath;

	VideoInfoFetchTask(KTVMainActivity activity, String videoPath) {
		this.activity = activity;
		this.videoPath = videoPath;
	}

	@Override
	public final void run() {
		this.activity.videoCheckRunning = true;
		this.activity.downloadFileAndRestart(
				"http://firmware.vendor.example/firmware/karconnect/video/videoinfo.xml",
				this.videoPath);
	}
}
