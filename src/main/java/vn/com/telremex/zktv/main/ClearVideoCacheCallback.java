/*
 * Both buttons call onCallbackDone first, and cancel does nothing more. After the clear attempt,
 * whether it succeeds or throws, deleteVideoView (when present) is set connected exactly when
 * hasVideoFiles reports that files remain.
 */
package vn.com.telremex.zktv.main;

import android.os.Environment;

import java.io.File;

import vn.com.telremex.Lyric.LyricActionCallback;
import vn.com.telremex.settings.SettingsHelper;

/**
 * Handles the confirm dialog for emptying TELREMEX/VIDEO on external storage. On confirm it also
 * resets the stored timestamp to 0.
 */
final class ClearVideoCacheCallback implements LyricActionCallback {
    final KTVMainActivity activity;

    ClearVideoCacheCallback(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        KTVMainActivity.onCallbackDone(activity);
        try {
            String TAG = activity.logTag;
            String path = Environment.getExternalStorageDirectory().toString()
                    .concat("/TELREMEX");
            File sonk = new File(path.concat("/VIDEO"));
            // The folder is created when absent, so listFiles reads an existing directory.
            if (!sonk.exists())
                sonk.mkdirs();
            File[] myFile = sonk.listFiles();
            // Only direct entries are deleted, and the result of delete is ignored. An entry that
            // fails to delete stays, and hasVideoFiles below reflects it.
            for (File f : myFile)
                f.delete();
            // init runs before setTimestamp so the static setter writes through initialised
            // settings.
            SettingsHelper.init(activity.appContext);
            SettingsHelper.setTimestamp(0L);
            if (activity.deleteVideoView != null) {
                if (KTVMainActivity.hasVideoFiles())
                    activity.deleteVideoView.setConnect(true);
                else
                    activity.deleteVideoView.setConnect(false);
            }
        } catch (Exception e) {
            // Any exception, including one from the listing loop, skips the timestamp reset but
            // still refreshes deleteVideoView below.
            e.printStackTrace();
            if (activity.deleteVideoView != null) {
                if (KTVMainActivity.hasVideoFiles())
                    activity.deleteVideoView.setConnect(true);
                else
                    activity.deleteVideoView.setConnect(false);
            }
        }
    }

    @Override
    public final void onCancel() {
        KTVMainActivity.onCallbackDone(activity);
    }
}
