/*
 * Runs on a worker thread, extracts every queued background-picture archive into pictureDir, then
 * posts what 0 to the handler so that PictureUpdateHandler can finish the update.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import vn.com.telremex.smartkaraoke.SmartKaraoke;

// Task giải nén file hình nền
final class PictureExtractTask implements Runnable {
final PictureUpdateTask outer;
private final String baseDir;
private final Handler handler;
private final String pictureDir;

    PictureExtractTask(PictureUpdateTask outer, String baseDir, String pictureDir, Handler handler) {
      this.outer = outer;
      this.baseDir = baseDir;
      this.pictureDir = pictureDir;
      this.handler = handler;
    }

    @Override
    public final void run() {
      SmartKaraoke aes = new SmartKaraoke();
      for (int i = 0; i < outer.activity.fileNames.size(); ++i)
      {
        // Entries are built as id-link, so index 1 of the split is the link. For a link that
        // itself contains a hyphen, only the text before that hyphen is kept.
        String fname = outer.activity.fileNames.get(i).split("-")[1];
        aes.extractdata(new StringBuilder(String.valueOf(baseDir)).append("/").append(fname).toString(), pictureDir);
      }
      handler.sendEmptyMessage(0);
    }
}
