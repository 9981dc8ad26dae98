package vn.com.telremex.Touch.Hi_W;

import java.util.ArrayList;

/**
 * The host of the Hi-W load: it receives the list of files to download for a song and singer, and
 * shows it in the download popup (SettingsPopup).
 */
public interface HiWListener {
    void onDownloadRequest(ArrayList<DownloadItem> listDownload, int songId, int singerId);
}
