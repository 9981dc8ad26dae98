/*
 * Sends one song picked by a drag in SongTouchListener, scheduled one second apart per song. It
 * selects the song at its index as a "SONG" category through playerCallback at the drag's raw x
 * and the running scrollTarget. It then moves that target down one row.
 */
package vn.com.telremex.Touch.songfollow;

import java.util.TimerTask;

import vn.com.telremex.model.SongItem;

final class SongSpeakTask extends TimerTask {
    private final int index;
    final SongTouchListener touchListener;

    SongSpeakTask(SongTouchListener touchListener, int index) {
        this.touchListener = touchListener;
        this.index = index;
    }

    @Override
    public final void run() {
        if (touchListener.fragment.playerCallback != null) {
            try {
                // The activity keyboard is enabled only around the selection call and disabled
                // again right after.
                touchListener.fragment.mainActivity.setKeyboardEnabled(true);
                touchListener.fragment.playerCallback.onCategorySelected((SongItem) touchListener.pendingSongs.get(index), String.valueOf(((SongItem) touchListener.pendingSongs.get(index)).songId), "SONG", touchListener.rawDownX, (float) touchListener.scrollTarget);
                touchListener.fragment.mainActivity.setKeyboardEnabled(false);
                // Each send moves the target down by a 6.7th of the list height; a list 670 px
                // tall gives 100 px per song.
                touchListener.scrollTarget += ((double) touchListener.fragment.listView.getHeight()) / 6.7;
                // Any exception skips this song without moving the target, and later queued tasks
                // still run.
                touchListener.handler.sendEmptyMessage(0);
            } catch (Exception ignored) {
            }
        }
    }
}
