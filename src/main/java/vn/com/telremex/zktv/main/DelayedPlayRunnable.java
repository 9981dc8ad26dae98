package vn.com.telremex.zktv.main;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class DelayedPlayRunnable implements Runnable {
    final DismissThenPlayCallback owner;
    private final SongItem song;

    DelayedPlayRunnable(DismissThenPlayCallback dismissThenPlayCallback, SongItem song) {
        owner = dismissThenPlayCallback;
        this.song = song;
    }

    @Override
    public final void run() {
        // offUserList is read when the runnable fires, 1.5 s after the choice, not when it was
        // posted.
        owner.activity.applyOffUserList(song.subtitle,
                !MyApplication.offUserList);
    }
}
