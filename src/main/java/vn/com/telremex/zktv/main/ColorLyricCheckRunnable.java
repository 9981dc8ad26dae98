/*
 * Run on the UI thread by IdleCheckTask after the idle timeout. It shows the karaoke fragment only
 * when the COLORLYRIC folder under Android/data/<package name> on external storage holds at least
 * one entry.
 */
package vn.com.telremex.zktv.main;

import android.os.Environment;

import java.io.File;

final class ColorLyricCheckRunnable implements Runnable {
    final IdleCheckTask task;

    ColorLyricCheckRunnable(IdleCheckTask idleCheckTask) {
        task = idleCheckTask;
    }

    @Override
    public final void run() {
        String path = Environment.getExternalStorageDirectory().toString()
                .concat(String.format("/%s/%s",
                        "Android/data",
                        task.activity.getPackageName()));
        File sonk = new File(path.concat("/COLORLYRIC"));
        File[] myFile = sonk.listFiles();

        // listFiles gives null for a missing folder, so that case shows nothing.
        if (myFile != null && myFile.length > 0)
            task.activity.showKaraokeFragment();
    }
}
