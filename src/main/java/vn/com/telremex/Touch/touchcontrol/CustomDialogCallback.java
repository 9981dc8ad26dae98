/*
 * Answers a popup on TouchMainActivity for one song. Both choices dismiss progressDialog2 (if set)
 * and popupDialog and close the drawer menu. Only onZoomIn also clears MyApplication.selectedSong,
 * refreshes the timer and, 1.5 seconds later, hands the song to CustomDialogDelayTask.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import vn.com.telremex.Touch.CustomView.ZoomCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class CustomDialogCallback implements ZoomCallback {
    final TouchMainActivity activity;
    private final SongItem song;

    CustomDialogCallback(TouchMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onZoomIn() {
        if (this.activity.progressDialog2 != null) {
            this.activity.progressDialog2.dismiss();
        }
        this.activity.popupDialog.dismiss();
        if (this.activity.drawerLayout != null) {
            this.activity.drawerLayout.closeMenu();
        }
        MyApplication.selectedSong = null;
        this.activity.refreshTimer();
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // thread that has one, such as the UI thread.
        new Handler().postDelayed(new CustomDialogDelayTask(this, this.song), 1500);
    }

    @Override
    public final void onZoomOut() {
        if (this.activity.progressDialog2 != null) {
            this.activity.progressDialog2.dismiss();
        }
        this.activity.popupDialog.dismiss();
        if (this.activity.drawerLayout != null) {
            this.activity.drawerLayout.closeMenu();
        }
    }
}
