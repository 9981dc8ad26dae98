package vn.com.telremex.Touch.song;

import android.os.Handler;

import java.util.TimerTask;

// Resets the search state and then rebuilds the song list on the handler's thread.
final class DelayedLoadTask extends TimerTask {

    final ScreenFragment owner;
    private Handler handler;

    DelayedLoadTask(ScreenFragment owner, String query, int type, int selectedIndex) {
        this.owner = owner;
        // The handler binds to the looper of the thread that builds this task, so the view work in
        // SongLoadHandler runs there, not on the timer thread.
        handler = new SongLoadHandler(this, query, type, selectedIndex);
    }

    @Override
    public final void run() {
        owner.resetSearch();
        ScreenFragment.refreshSongs(owner);
        handler.sendEmptyMessage(0);
    }
}
