/*
 * Deferred step of PlaylistLoadCallback. It sends one later batch of song ids through
 * setHiddenList with second argument 1, then clears updateStartTime on the activity.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.telremex.application.MyApplication;

final class PlaylistBatchTask implements Runnable {
    final PlaylistLoadCallback owner;
    private final ArrayList batch;

    PlaylistBatchTask(PlaylistLoadCallback owner, ArrayList batch) {
        this.owner = owner;
        this.batch = batch;
    }

    @Override
    public final void run() {
        ((MyApplication) this.owner.activity.getApplication()).setHiddenList(this.batch, 1);
        this.owner.activity.updateStartTime = false;
    }
}
