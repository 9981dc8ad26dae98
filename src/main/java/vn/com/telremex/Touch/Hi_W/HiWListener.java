package vn.com.telremex.Touch.Hi_W;

import java.util.ArrayList;

/**
 * What the main screen is told when a download list is ready: the files to fetch and the song and
 * singer they belong to.
 */
public interface HiWListener {
    void onDownloadRequest(ArrayList<DownloadItem> listDownload, int songId, int singerId);
}
