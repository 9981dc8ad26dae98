/*
 * Runs a data import on a background thread for KTVMainActivity. It pauses the application's
 * updates and clears the current song. Only if markerFile exists does it have
 * SmartKaraoke.importdata write into the app's database.db, keeping the result in
 * activity.firmwareChecking. A false result calls refreshData; a true one compacts search data,
 * clears the database and saves settings chosen by device type and busy2. It ends by sending
 * message 0 to doneHandler; ImportDoneHandler, for one, calls resumeUpdates on that message.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;

import java.io.File;

import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.smartkaraoke.SmartKaraoke;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

/**
 * Background thread thực hiện import dữ liệu vào database.
 * Sau khi import xong, gửi message tới doneHandler.
 */
final class ImportDataTask implements Runnable {
    final KTVMainActivity activity;
    private final File markerFile;
    private final String sourcePath;
    private final String importKey;
    private final Handler doneHandler;
    private final String dataDir;

    ImportDataTask(KTVMainActivity activity, String dataDir, File markerFile,
                   String sourcePath, String importKey, Handler doneHandler) {
        this.activity = activity;
        this.dataDir = dataDir;
        this.markerFile = markerFile;
        this.sourcePath = sourcePath;
        this.importKey = importKey;
        this.doneHandler = doneHandler;
    }

    @Override
    public final void run() {
        MyApplication app = (MyApplication) this.activity.getApplication();
        app.pauseUpdates();
        KTVMainActivity.currentSong = null;

        // The DB folder under dataDir is passed to importdata as its last argument.
        String dbDir = this.dataDir.concat("/DB");
        SmartKaraoke karaoke = new SmartKaraoke();
        if (this.markerFile.exists()) {
            String dbPath = this.activity.getDatabasePath("database.db").getAbsolutePath();
            this.activity.firmwareChecking = karaoke.importdata(dbPath, this.sourcePath, this.importKey, dbDir);
            new StringBuilder(String.valueOf(this.activity.firmwareChecking)).toString();
            if (!this.activity.firmwareChecking) {
                this.activity.refreshData();
            } else {
                // Any exception in these steps is caught and dropped, so the run still reaches the
                // message at the end.
                try {
                    SongSearch.compact(this.activity.appContext);
                    this.activity.clearDatabase();
                    SettingsHelper.init(this.activity.getApplicationContext());
                    // Device type 0 saves mode 0; type 6 saves mode 6 with flagB, calls
                    // importYoutubeList and saves retryCount.
                    if (MyApplication.deviceType == 0) {
                        SettingsHelper.saveMode(0);
                    }
                    if (MyApplication.deviceType == 6) {
                        SettingsHelper.saveMode(6);
                        SettingsHelper.saveFlag(this.activity.flagB);
                    }
                    if (MyApplication.deviceType == 6) {
                        this.activity.importYoutubeList();
                        SettingsHelper.saveRetryCount(this.activity.retryCount);
                    }
                    // When busy2 is true, the four app* values go into slots 1 to 4 and
                    // checkUpdateSdcard runs. Otherwise the saved values go into the same slots,
                    // but only if copyFiles returns true.
                    if (this.activity.busy2) {
                        SettingsHelper.saveSlot(this.activity.appDiscVolume, 1);
                        SettingsHelper.saveSlot(this.activity.appDiscType, 2);
                        SettingsHelper.saveSlot(this.activity.appHddType, 3);
                        SettingsHelper.saveSlot(this.activity.appIndexType, 4);
                        this.activity.checkUpdateSdcard();
                    } else if (this.activity.copyFiles(this.activity.savedSlot1, this.activity.indexVersion, this.activity.hddSongCount, this.activity.discSongCount)) {
                        SettingsHelper.saveSlot(this.activity.savedSlot1, 1);
                        SettingsHelper.saveSlot(this.activity.indexVersion, 2);
                        SettingsHelper.saveSlot(this.activity.hddSongCount, 3);
                        SettingsHelper.saveSlot(this.activity.discSongCount, 4);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        this.doneHandler.sendEmptyMessage(0);
    }
}
