/*
 * Timer task that downloads one thumbnail for fragment.currentItem into the cache folder and tells
 * thumbnailHandler which item changed. It then asks the fragment to process the next pending item,
 * so the tasks form a chain of one download at a time.
 */
package com.cytaro.youtubeFrag;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.TimerTask;

final class ThumbnailUpdateTask extends TimerTask {
    private final SoundCloudSearchFragment fragment;

    ThumbnailUpdateTask(SoundCloudSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
            int idxUpdate = 0;
            // The item is looked up by equality in items; when it is absent or items is empty,
            // index 0 is used.
            if (fragment.items != null && fragment.items.size() > 0 && fragment.items.contains(fragment.currentItem)) {
                idxUpdate = fragment.items.indexOf(fragment.currentItem);
                if (idxUpdate == -1)
                    idxUpdate = 0;
            }

        String tag2 = "idxUpdate = " + idxUpdate;

        try {
                // The item's streamUrl is stored as its thumbnail and fetched; an empty streamUrl
                // skips the download but the handler is still notified.
                String itemUrl = fragment.currentItem.streamUrl;
                if (!itemUrl.isEmpty()) {
                    fragment.currentItem.thumbnail = itemUrl;
                    fragment.items.set(idxUpdate, fragment.currentItem);
                    // Files are named by list position, e.g. .../YTP/3 for the fourth item, and
                    // onItemChanged deletes them for each new search.
                    String downloadPath = fragment.cacheDir + THUMB_CACHE_DIR + "/" + idxUpdate;

                    DataInputStream dataIn = null;
                    DataOutputStream dataOut = null;
                    try {
                        File fileOutput = new File(downloadPath);
                        URL urlInput = new URL(itemUrl);
                        dataIn = new DataInputStream(urlInput.openStream());
                        dataOut = new DataOutputStream(new FileOutputStream(fileOutput));
                        // Copies in 1 MiB chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1048576];

                        int bytesRead;
                        while ((bytesRead = dataIn.read(buffer, 0, 1048576)) > 0) {
                            dataOut.write(buffer, 0, bytesRead);
                        }

                        dataIn.close();
                        dataOut.flush();
                        dataOut.close();
                    } catch (Exception downloadError) {
                        closeQuietly(dataIn);
                        closeQuietly(dataOut);
                        // Drop a partially written file
                        File f = new File(downloadPath);
                        if (f.exists())
                            f.delete();
                    }
                }
            // Also sent after a failed download; an exception escaping to the outer catch, such as
            // from a null currentItem, skips it.
            fragment.thumbnailHandler.sendEmptyMessage(idxUpdate);

        } catch (Exception e) {

        }

        // Continues the chain when items remain, even after an exception was swallowed.
        if (fragment.pendingItems != null && fragment.pendingItems.size() != 0)
            fragment.processPendingItems();
    }

    private static final String THUMB_CACHE_DIR = "/YTP";

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
