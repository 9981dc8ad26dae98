package vn.com.telremex.zktv.main;

import android.os.Handler;

import java.io.File;

import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

/**
 * Performs post-download cleanup: deletes old cached video files, renames the
 * downloaded .o4d file to its real name, saves the download size in the settings,
 * and reports completion to the handler.
 */
final class VideoCleanupTask implements Runnable {
	final VideoInfoParseTask parent;

	VideoCleanupTask(VideoInfoParseTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			CleanupHandler cleanupHandler = new CleanupHandler(this);

			// Only do cleanup work if there is a downloaded file
			if (!this.parent.activity.dbPathCurrent.equals("")) {
				// Delete leftover .mp4 and .avi files from the cache directory
				File cacheDir = new File(this.parent.activity.cacheDirPath);
				File[] cacheFiles = cacheDir.listFiles();
				for (File file : cacheFiles) {
					String name = file.getName();
					if (name.endsWith(".mp4") || name.endsWith(".avi")) {
						file.delete();
					}
				}

				// Rename the downloaded file by removing ".o4d" from its path
				File tempDbFile = new File(this.parent.activity.dbPathCurrent);
				if (tempDbFile.exists()) {
					File finalDbFile = new File(
							this.parent.activity.dbPathCurrent.replace(".o4d", ""));
					// Delete existing final file if present (overwrite)
					if (finalDbFile.exists()) {
						finalDbFile.delete();
					}
					tempDbFile.renameTo(finalDbFile);
				}
			}

			// Save the total download size in the settings
			SettingsHelper.init(this.parent.activity.getApplicationContext());
			SettingsHelper.saveVideoSize(this.parent.activity.lastTimeMillis);

			new StringBuilder(String
					.valueOf(this.parent.activity.lastTimeMillis)).toString();

			// Wait 1 second then report completion
			new Handler().postDelayed(
					new SendMessageTask(this, cleanupHandler), 1000L);

		} catch (Exception e) {
			// On error: reset flag, clear cache
			this.parent.activity.videoCheckRunning = false;
			MyApplication.lastVideoCheckTime = System.currentTimeMillis();
			this.parent.activity.clearVideoCache();
		}
	}
}
