package vn.com.telremex.Touch.touchcontrol;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends text to a log file in the app's data folder on external storage (the ping and
 * verify logs of the maintenance codes). A failed write is only printed.
 */
final class FileLogger {
    private final Context context;

    FileLogger(Context context) {
        this.context = context;
    }

    final void append(String fileName, String text) {
        String folder = Environment.getExternalStorageDirectory().toString()
                .concat(String.format("/%s/%s", "Android/data", context.getPackageName()));
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(new File(dir, fileName), true);
            output.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
