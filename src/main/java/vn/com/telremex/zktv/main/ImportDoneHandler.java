package vn.com.telremex.zktv.main;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import vn.com.telremex.application.MyApplication;

/**
 * Handler chạy sau khi import dữ liệu xong.
 * Đóng dialog, xóa database.db và các file đã dùng.
 */
final class ImportDoneHandler extends Handler {
    /**
     * Runs on this handler's looper after ImportDataTask sends message 0. The message content is
     * ignored.
     */
    final KTVMainActivity activity;
    private final String dataDir;
    private final File cacheFile;
    private final File tempFile;

    ImportDoneHandler(KTVMainActivity activity, String dataDir, File cacheFile, File tempFile) {
        this.activity = activity;
        this.dataDir = dataDir;
        this.cacheFile = cacheFile;
        this.tempFile = tempFile;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.syncSongs();
        activity.isPicUpdating = true;

        if (activity.updateDialog.isShowing()) {
            activity.updateDialog.dismiss();
        }

        // Xóa database cũ và cache
        String dbPath = this.dataDir.concat("/database.db");
        // database.db under dataDir, cacheFile and tempFile are each deleted only if present.
        // Delete results are ignored.
        if (new File(dbPath).exists()) {
            new File(dbPath).delete();
        }
        if (this.cacheFile.exists()) {
            this.cacheFile.delete();
        }
        if (this.tempFile.exists()) {
            this.tempFile.delete();
        }

        // Device mode 0 reports status with list state 3. Every other mode goes through
        // handleImportDone.
        if (MyApplication.deviceType == 0) {
            activity.addListState = 3;
            activity.onStatus(true, "");
        } else {
            activity.handleImportDone();
        }
        // The status poll paused by ImportDataTask starts again, as after the Touch import.
        ((MyApplication) activity.getApplication()).resumeUpdates();
    }
}
