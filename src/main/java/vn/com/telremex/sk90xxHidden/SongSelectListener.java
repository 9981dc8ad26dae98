package vn.com.telremex.sk90xxHidden;

import vn.com.telremex.model.SongItem;

/**
 * Lắng nghe sự kiện bấm vào 1 bài hát
 */
public abstract interface SongSelectListener
{
    /**
     * Receives the toggled song, whose dirty flag is already set.
     */
    public abstract void onSongSelected(SongItem song);
}
