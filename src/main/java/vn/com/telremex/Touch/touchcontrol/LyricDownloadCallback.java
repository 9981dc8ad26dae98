/*
 * Confirmation callback for clearing downloaded videos. Both answers first release the activity's
 * lyric loader through clearLyricLoader, and only confirm touches storage and settings.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Environment;

import java.io.File;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.settings.SettingsHelper;

final class LyricDownloadCallback implements LyricActionCallback {
    final TouchMainActivity activity;

    LyricDownloadCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirm removes every entry in TELREMEX/VIDEO on external storage and resets the stored video
     * size to 0. It then updates the delete view to show whether video files remain.
     */
    @Override
    public final void onConfirm() {
        TouchMainActivity.clearLyricLoader(this.activity);
        try {
            String str = this.activity.logTag;
            String path = Environment.getExternalStorageDirectory().toString() + "/TELREMEX";
            File folder = new File(path + "/VIDEO");
            // The folder is created when absent so listFiles has a directory to read. If listFiles
            // still returns null, the loop throws and the catch block takes over.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            for (File file : files) {
                // File.delete removes only files and empty directories, so a subfolder that has
                // contents stays on disk.
                file.delete();
            }

            // SettingsHelper is initialised with appContext before the size is written.
            SettingsHelper.init(this.activity.appContext);
            SettingsHelper.setVideoDataSize(0L);
            if (this.activity.deleteVideoView != null) {
                if (TouchMainActivity.hasVideoFiles()) {
                    this.activity.deleteVideoView.setConnect(true);
                } else {
                    this.activity.deleteVideoView.setConnect(false);
                }
            }
        } catch (Exception e) {
            // On any failure the stored size is left unchanged. The delete view is still refreshed
            // from hasVideoFiles, as on success.
            e.printStackTrace();
            if (this.activity.deleteVideoView != null) {
                if (TouchMainActivity.hasVideoFiles()) {
                    this.activity.deleteVideoView.setConnect(true);
                } else {
                    this.activity.deleteVideoView.setConnect(false);
                }
            }
        }
    }

    @Override
    public final void onCancel() {
        TouchMainActivity.clearLyricLoader(this.activity);
    }
}
