package vn.com.telremex.AddDataSong;

/**
 * The source tab (0 USB, 1 NET) was chosen.
 */
public interface TabListener {
    void onTabSelected(int index);
}
