/*
 * Receives song id lists from the application layer and walks them only when they hold two or more
 * ids.
 */
package vn.com.telremex.zktv.main;

import java.util.Iterator;
import java.util.List;

import vn.com.telremex.application.IntegerListCallback;

/**
 * Listener for song id lists reported to the activity.
 */
final class IntegerListListener implements IntegerListCallback {
    // Reference to the parent activity
    final KTVMainActivity activity;

    IntegerListListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIdsChanged(List<Integer> songIds) {
        String LOG_TAG = activity.logTag;
        // A null, empty or single-id list is skipped. Otherwise each id is turned into a string,
        // and the activity is left unchanged.
        if (songIds != null && songIds.size() > 1) {
            songIds.get(0).intValue();
            StringBuilder logMsg;
            Iterator iter = songIds.iterator();
            while (iter.hasNext()) {
                logMsg = new StringBuilder().append(
                        (Integer) iter.next());
            }
        }
    }
}
