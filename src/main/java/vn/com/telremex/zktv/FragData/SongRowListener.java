package vn.com.telremex.zktv.FragData;

import vn.com.telremex.model.SongItem;

/**
 * Actions of one MyGlowView row, taken by the list fragment that holds the row.
 */
public interface SongRowListener {
    void onPlay(SongItem song);

    void onQueue(SongItem song);

    void onSongClick(SongItem song, int x, int y);

    void onLongPress(int position);

    void onSongLongClick(SongItem song, int position, int x, int y);
}
