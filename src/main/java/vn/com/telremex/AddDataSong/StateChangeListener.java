/*
 * Callback that SongAdapter hands to ViewDelSong rows, receiving a row's new checked flag.
 */
package vn.com.telremex.AddDataSong;

public interface StateChangeListener {
    void onStateChanged(boolean dirty);
}
