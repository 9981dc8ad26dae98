/*
 * Runs on a Timer thread to fetch a song's MIDI or lyric data from the player into a local file
 * named midi. It records the id on the activity and resets downloadCount to -10, then posts
 * closeSearchInput to the UI thread through MidiRefreshRunnable. It then removes any earlier file
 * and starts the application's download.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Environment;

import java.io.File;
import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class MidiDownloadTimerTask extends TimerTask {
    final TouchMainActivity activity;
    private final int id;

    MidiDownloadTimerTask(TouchMainActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void run() {
        // Device types 6 and 15 always qualify, and type 0 only from midiLyricVersion on; for any
        // other device the task does nothing.
        if (MyApplication.deviceType == 6 || MyApplication.deviceType == 15 || (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.midiLyricVersion)) {
            activity.downloadId = id;
            String logTag = activity.logTag;
            String message = "callDownloadFileMidiFromPlayer - id = " + id;
            activity.downloadCount = -10;
            activity.runOnUiThread(new MidiRefreshRunnable(this));
            String tempPath = activity.getFilesDir().toString();
            // When storage is not mounted, the folder step is skipped and the file goes to the
            // app's internal files folder (VideoPlayerActivity.lyricFilePath reads it there).
            if (Environment.getExternalStorageState().equals("mounted")) {
                tempPath = Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", "Android/data", activity.getPackageName());
                File tempFolder = new File(tempPath);
                if (!tempFolder.exists()) {
                    tempFolder.mkdir();
                }
            }
            String filePath = tempPath + "/midi";
            File file = new File(filePath);
            // An existing file is deleted first, so a file left from an earlier run is gone when
            // the new download begins.
            if (file.exists()) {
                file.delete();
            }
            activity.busy2 = false;
            // Type 15, and type 0 with new firmware, ask for MIDILYRIC through downloadFile; the
            // remaining case, type 6, uses downloadMidi.
            if (MyApplication.deviceType == 15 || (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.midiLyricVersion)) {
                ((MyApplication) activity.getApplication()).downloadFile(filePath, "MIDILYRIC");
            } else {
                ((MyApplication) activity.getApplication()).downloadMidi(filePath);
            }
        }
    }
}
