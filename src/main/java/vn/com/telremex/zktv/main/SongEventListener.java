/*
 * Listener for per-song events, each carrying its SongItem: a score, a name, a position with
 * percent, a timed segment, an addition and a removal.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.model.SongItem;

public interface SongEventListener {
    void onSongScore(SongItem item, int score);

    void onSongName(SongItem item, String songName);

    void onSongPosition(SongItem item, String text, float songPos, float percent);

    void onSongSegment(SongItem item, String text, int segIndex, float start, float end);

    void onSongAdded(SongItem item);

    void onSongRemoved(SongItem item);
}
