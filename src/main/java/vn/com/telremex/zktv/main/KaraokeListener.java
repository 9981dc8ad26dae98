package vn.com.telremex.zktv.main;

/**
 * The colour-lyric (karaoke) screen as the KTV activity drives it: loading overlay, queue head
 * title, song status and the Wi-Fi badge.
 */
public interface KaraokeListener {
    void onLoadingStarted();

    void onLoadingFinished();

    void onSongInfo(String title, int songId);

    void onSongStatus(int count, int index, int queueCount, int position);

    void onWifiSignalChanged();

    void refreshState();

    void update(int count, int index, int queueCount, int position);
}
