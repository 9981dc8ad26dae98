/*
 * Sends one delayed batch of song ids from HiddenDialogCallback.onRemoveAll to the application's
 * hidden list, passing mode 1 where the first batch passes 0, and then clears batchInProgress.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.telremex.application.MyApplication;

final class AddSongListRunnable implements Runnable {
    final HiddenDialogCallback outer;
    private final ArrayList songs;

    AddSongListRunnable(HiddenDialogCallback outer, ArrayList songs) {
        this.outer = outer;
        this.songs = songs;
    }

    @Override
    public final void run() {
        ((MyApplication) outer.activity.getApplication()).setHiddenList(songs, 1);
        outer.activity.batchInProgress = false;
    }
}
