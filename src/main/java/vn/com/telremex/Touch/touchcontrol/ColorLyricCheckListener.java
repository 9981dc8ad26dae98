/*
 * Answers the play and pause callbacks of a play control, and both paths first close the search
 * input. Play opens the karaoke screen only when the app's COLORLYRIC folder has entries, and
 * otherwise shows a message. Pause resets the lyric view.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Environment;

import java.io.File;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.PlayControlCallback;

final class ColorLyricCheckListener implements PlayControlCallback {
    final TouchMainActivity activity;
    ColorLyricCheckListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onPlay() {
        activity.closeSearchInput();
        // Builds <external storage>/Android/data/<package name>, and the COLORLYRIC folder under
        // it is the one checked below.
        String path = Environment.getExternalStorageDirectory().toString() + String.format("/%s/%s", "Android/data", activity.getPackageName());
        File fColorLyric = new File(path + "/COLORLYRIC");
        // listFiles returns null when the folder is missing or not a directory, so a null result
        // and an empty folder both reach the message branch.
        File[] listColorLyric = fColorLyric.listFiles();
        if (listColorLyric != null && listColorLyric.length > 0) {
            activity.pauseAD();
            TouchMainActivity.showKaraokeFragment(activity);
        } else {
            activity.showMessage(activity.getResources().getString(R.string.msg_kara_3));
        }
    }

    @Override
    public void onPause() {
        activity.closeSearchInput();
        activity.initLyricView();
    }
}
