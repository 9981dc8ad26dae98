package vn.com.telremex.zktv.main;

import android.os.Handler;

import vn.com.telremex.smartkaraoke.SmartKaraoke;

/**
 * Background thread giải nén (extract) dữ liệu.
 * Sau khi giải nén xong, gửi message tới doneHandler.
 */
final class ExtractDataTask implements Runnable {
    final KTVMainActivity activity;
    private final boolean extractEnabled;
    private final String dataDir;
    private final String pictureDir;
    private final Handler doneHandler;

    ExtractDataTask(KTVMainActivity activity, boolean extractEnabled, String dataDir,
                    String pictureDir, Handler doneHandler) {
        this.activity = activity;
        this.extractEnabled = extractEnabled;
        this.dataDir = dataDir;
        this.pictureDir = pictureDir;
        this.doneHandler = doneHandler;
    }

    @Override
    public final void run() {
        // getFiles fills firmwareFiles before the loop reads it. The done message is sent whether
        // or not extraction is enabled.
        if (this.extractEnabled) {
            SmartKaraoke karaoke = new SmartKaraoke();
            this.activity.getFiles();
            for (int i = 0; i < this.activity.firmwareFiles.size(); i++) {
                // The part after the first "-" is the file name, as in deleteUpdateFiles:
                // "x-my-song.dat" gives dataDir + "/my-song.dat".
                String name = this.activity.firmwareFiles.get(i);
                String targetPath = this.dataDir + "/" + name.substring(name.indexOf('-') + 1);
                karaoke.extractdata(targetPath, this.pictureDir);
            }
        }
        this.doneHandler.sendEmptyMessage(0);
    }
}
