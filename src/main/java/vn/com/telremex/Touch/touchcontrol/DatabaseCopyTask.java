/*
 * Installs a downloaded database update. It releases the song screen's database when that tab is
 * current, unzips the first queued download into folder and copies the extracted file over the
 * app's local database. Type 0 replaces database.db and writes the volume values to settings.
 * Other types replace database_star.db and store the date, the HDD volume and the volume. Success
 * reaches a DatabaseCopyHandler one second later with what 0, and any exception sends what 1 at
 * once.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.Touch.song.ScreenFragment;

final class DatabaseCopyTask implements Runnable {
private final String folder;
final CheckUpdateXmlTask outer;
private final int type;

    DatabaseCopyTask(CheckUpdateXmlTask outer, String folder, int type) {
      this.outer = outer;
      this.folder = folder;
      this.type = type;
    }

    @Override
    public final void run() {
      try {
        android.support.v4.app.FragmentTransaction transaction = outer.activity.fragmentManager.beginTransaction();
        if (outer.activity.currentFragment != null) {
        	if(TouchMainActivity.currentTab == "SONG")
        	{
              ((ScreenFragment)outer.activity.currentFragment).releaseDatabase();
        	}
        }

        transaction.commit();
        // Only the first entry of filesToDelete is unzipped; CheckUpdateXmlTask adds at most one
        // link per run, and an empty list throws here and ends in the failure message.
        String fileName = (String)outer.activity.filesToDelete.get(0);
        outer.activity.unzipFile(new StringBuilder(String.valueOf(folder)).append("/").toString(), fileName);

        Handler handler = new DatabaseCopyHandler(this, type);

        if (type == 0)
        {
            String tempDir = outer.activity.getDatabasePath("database.db").getAbsolutePath();

            FileInputStream input = new FileInputStream(folder.concat("/database.db"));
            // Nested try/finally blocks close the output stream and then the input stream even
            // when copying throws.
            try {
            FileOutputStream buffer = new FileOutputStream(tempDir);
            try {
            TouchMainActivity.copyStream(input, buffer);
          buffer.flush();
            } finally {
          buffer.close();
            }
            } finally {
          input.close();
            }

          SettingsHelper.init(outer.activity.getApplicationContext());
          SettingsHelper.putInt(outer.activity.volumeValue, 1);
          SettingsHelper.putInt(outer.activity.hddVolumeValue, 3);
          SettingsHelper.putInt(0, 2);
          SettingsHelper.putInt(0, 4);

          // Cập nhật lại dữ liệu bài hát
          outer.activity.syncDatabase();

        } else
      {
            String path = outer.activity.getDatabasePath("database_star.db").getAbsolutePath();

        FileInputStream inputStream = new FileInputStream(folder.concat("/database_star.db"));
        try {
        FileOutputStream outputStream = new FileOutputStream(path);
        try {
            TouchMainActivity.copyStream(inputStream, outputStream);
          outputStream.flush();
        } finally {
          outputStream.close();
        }
        } finally {
          inputStream.close();
        }

          SettingsHelper.init(outer.activity.getApplicationContext());
          SettingsHelper.putDate(outer.activity.dateValue);
          SettingsHelper.putHddVolume(outer.activity.hddVolumeValue);
          SettingsHelper.putVolume(outer.activity.volumeValue);

        }

        Handler delayHandler = new Handler();
          // Both handlers bind to this thread's Looper, so the success message is handled on the
          // same thread about one second after the copy finishes.
          delayHandler.postDelayed(new DelayedMessageTask(this, handler), 1000);
        }
        catch (Exception e)
      {
    	  outer.activity.downloadPaused = false;
          MyApplication.lastUpdateTime = System.currentTimeMillis();
          outer.activity.deleteCachedFiles();
          // A fresh handler is built here because the exception may have been thrown before the
          // one above was created.
          new DatabaseCopyHandler(this, type).sendEmptyMessage(1);
        }
    }
}
