/*
 * Adapter callback made by the load handler for each new song list; it maps list actions onto the
 * fragment's event listener, reaching the fragment through the handler and its delayed task.
 * Selection changes first store a TrackInfo2 of the song kind, sub kind, keyword and current index
 * in the application. Opening lyrics starts a lyric panel task whose events come back through a
 * forwarder to the same listener.
 */
package vn.com.telremex.Touch.song;

import android.os.AsyncTask;

import vn.com.telremex.Lyric.LyricPanel;
import vn.com.telremex.Touch.listener.SongActionListener;
import vn.com.telremex.Touch.touchcontrol.TrackInfo2;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

// Forwards song list actions to the fragment's event listener.
final class SongEventCallback implements SongActionListener {

    final SongLoadHandler loader;

    /**
     * Fixed when this callback is made, so later edits to the fragment's search text do not change
     * the keyword stored in track info.
     */
    private final String keyword;

    SongEventCallback(SongLoadHandler loader, String keyword) {
        this.loader = loader;
        this.keyword = keyword;
    }

    @Override
    public final void onSongTapped(SongItem song, int position) {
    }

    @Override
    public final void onPlayStopped(int action, SongItem song) {
        if (loader.task.owner.eventListener != null) {
            // The action code and song are not passed on; the listener only learns that playback
            // stopped.
            loader.task.owner.eventListener.onPlaybackStopped();
        }
    }

    @Override
    public final void onSongMoved(SongItem song, int action, float x, float y) {
        if (loader.task.owner.eventListener != null) {
            loader.task.owner.eventListener.onSongSelected(song, "SONG", action, x, y);
        }
    }

    @Override
    public final void onSongMovedToSection(SongItem song, String section, float x, float y) {
        if (loader.task.owner.eventListener != null) {
            loader.task.owner.eventListener.onCategorySelected(song, section, "SONG", x, y);
        }
    }

    @Override
    public final void onSelectionChanged(boolean fromTap, String query, int[] selectedIds) {
        if (loader.task.owner.eventListener != null) {
            // A tap skips musician lists, a non-tap skips singer lists, and both skip the "-"
            // query; skipped cases store no track info and send no event.
            if (fromTap) {
                if (!loader.task.owner.songKind.equals("MUSICIAN") && !query.equals("-")) {
                    // The fragment's context must be the MyApplication instance for this cast to
                    // succeed.
                    MyApplication app = (MyApplication) loader.task.owner.context;
                    app.setTrackInfo(new TrackInfo2(
                            "SONG",
                            loader.task.owner.songKind,
                            loader.task.owner.subKind,
                            this.keyword,
                            loader.task.owner.currentIndex,
                            0));
                    loader.task.owner.eventListener.onSingerSelected(true, query, selectedIds);
                }
            } else {
                if (!loader.task.owner.songKind.equals("SINGER") && !query.equals("-")) {
                    MyApplication app = (MyApplication) loader.task.owner.context;
                    app.setTrackInfo(new TrackInfo2(
                            "SONG",
                            loader.task.owner.songKind,
                            loader.task.owner.subKind,
                            this.keyword,
                            loader.task.owner.currentIndex,
                            0));
                    loader.task.owner.eventListener.onSingerSelected(false, query, selectedIds);
                }
            }
        }
    }

    @Override
    public final void showLyric(SongItem song) {

        LyricPanel task = new LyricPanel(
                loader.task.owner.context,
                loader.task.owner.getHostActivity().getWindow());

        task.setSong(song);

        // Uses the shared thread pool, so several lyric panels can run in parallel instead of
        // queuing on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        task.setListener(new LyricEventForwarder(this));

        if (loader.task.owner.eventListener != null) {
            loader.task.owner.eventListener.onLyricOpened();
        }
    }

    @Override
    public final void onSongAction(SongItem song) {
        if (loader.task.owner.eventListener != null) {
            // The generic song action is reported to the listener as a YouTube download request.
            loader.task.owner.eventListener.onDownloadYouTube(song);
        }
    }
}
