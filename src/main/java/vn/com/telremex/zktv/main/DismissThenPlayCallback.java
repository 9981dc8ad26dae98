/*
 * ZoomCallback that closes the loading dialog, the update dialog and the drawer menu on either
 * choice. onZoomIn also clears MyApplication.pendingSong and calls scheduleRetry. Then, 1.5 s
 * later, it applies the held song's subtitle through DelayedPlayRunnable.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;

import vn.com.telremex.Touch.CustomView.ZoomCallback;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class DismissThenPlayCallback implements ZoomCallback {
    final KTVMainActivity activity;
    private final SongItem song;

    DismissThenPlayCallback(KTVMainActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void onZoomIn() {
        if (activity.dialogLoading != null)
            activity.dialogLoading.dismiss();
        // updateDialog is dismissed with no null check, so it must be set before this callback
        // fires.
        activity.updateDialog.dismiss();
        if (activity.drawerLayout != null)
            activity.drawerLayout.closeMenu();
        MyApplication.pendingSong = null;
        activity.scheduleRetry();
        // new Handler() binds to the calling thread's Looper, so onZoomIn has to run on a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new DelayedPlayRunnable(this, song), 1500);
    }

    @Override
    public final void onZoomOut() {
        if (activity.dialogLoading != null)
            activity.dialogLoading.dismiss();
        activity.updateDialog.dismiss();
        if (activity.drawerLayout != null)
            activity.drawerLayout.closeMenu();
    }
}
