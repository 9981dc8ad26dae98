package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class CustomDialogDelayTask implements Runnable {
    final CustomDialogCallback owner;
    private final SongItem song;

    CustomDialogDelayTask(CustomDialogCallback owner, SongItem song) {
        this.owner = owner;
        this.song = song;
    }

    /**
     * offUserList is read when the task runs, not when it was posted. Its inverse is passed on.
     */
    @Override
    public final void run() {
        owner.activity.setOffUserList(song.subtitle, !MyApplication.offUserList);
    }
}
