/*
 * Runs on the Timer's thread to fetch one song's MIDI data from the player into a local file named
 * midi. It acts only for supported device types. It records the song id and resets download flags
 * on the activity, removes any old file, and then calls one of two MyApplication download methods.
 */
package vn.com.telremex.zktv.main;

import android.os.Environment;

import java.io.File;
import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class MidiDownloadTask extends TimerTask {
    final KTVMainActivity activity;
    private final int songId;

    MidiDownloadTask(KTVMainActivity activity, int songId) {
        this.activity = activity;
        this.songId = songId;
    }

    @Override
    public final void run() {
        // Any other device type, and type 0 with firmware below midiLyricVersion, does nothing.
        if (MyApplication.deviceType == 6 || MyApplication.deviceType == 15 || (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.midiLyricVersion)) {
            this.activity.downloadPosition = this.songId;
            String logTag = this.activity.logTag;
            String logMessage = "callDownloadFileMidiFromPlayer - id = " + this.songId;
            this.activity.addListState = -10;
            String dirPath = this.activity.getFilesDir().toString();
            // When external storage is mounted, the file goes under the external storage directory
            // at Android/data/<package> instead of the app's files directory. mkdir creates only
            // the last folder of that path.
            if (Environment.getExternalStorageState().equals("mounted")) {
                dirPath = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", this.activity.getPackageName()));
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
            String midiPath = dirPath.concat("/midi");
            File midiFile = new File(midiPath);
            // Any existing midi file is removed before the new download starts.
            if (midiFile.exists()) {
                midiFile.delete();
            }
            this.activity.cleanupDone = false;
            // Type 15, and type 0 with firmware at or above midiLyricVersion, use the MIDILYRIC
            // download. Type 6 uses downloadMidi.
            if (MyApplication.deviceType == 15 || (MyApplication.deviceType == 0 && MyApplication.firmwareVersion >= MyApplication.midiLyricVersion)) {
                ((MyApplication) this.activity.getApplication()).downloadFile(midiPath, "MIDILYRIC");
            } else {
                ((MyApplication) this.activity.getApplication()).downloadMidi(midiPath);
            }
        }
    }
}
