package vn.com.telremex.zktv.FragData;

/**
 * Short tap on a song row; x and y are the raw screen coordinates of the touch.
 */
public interface OnSongSelectListener {
    void onSongSelect(int x, int y);
}
