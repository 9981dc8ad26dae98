package vn.com.telremex.zktv.FragData;

/**
 * Long press on a song row; x and y are the raw screen coordinates of the touch.
 */
public interface OnSongActionListener {
    void onItemLongClick(int x, int y);
}
