/*
 * Bridges the hidden-songs panel to the activity. onRemoveAll turns the chosen songs into ids,
 * passes them through MyApplication.filterIds and sends the result to the application's hidden
 * list; large lists are split into timed batches with AddSongListRunnable, and batchInProgress is
 * set meanwhile. onAddAll and onShowAll open confirmation dialogs through showLyricDialog.
 * onAddAll and onRemoveAll share lastErrorTime as a two-second guard against repeated taps. onBack
 * switches to the online panel and schedules HiddenDismissRunnable two seconds later.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;

final class HiddenDialogCallback implements vn.com.telremex.sk90xxHidden.OnlinePanelCallback {
    final TouchMainActivity activity;

    HiddenDialogCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBack() {
        activity.showSk90xxOnline();
        // The reload and clearing run two seconds after the switch, on the Looper of the thread
        // that called onBack, since a Handler built with no arguments binds to that Looper.
        new android.os.Handler().postDelayed(new HiddenDismissRunnable(this), 2000);
    }

    @Override
    public final void showMessage(String message) {
        activity.showMessage(message);
    }

    @Override
    public final void onAddAll(ArrayList<SongItem> songList) {
        String logTag = activity.logTag;
        String message = "dialogSK90xxHidden -- OnCancelAddSong -- " + songList.size();
        // An empty list does nothing and leaves lastErrorTime unchanged.
        if (songList.size() > 0) {
            if (System.currentTimeMillis() - activity.lastErrorTime < 2000) {
                activity.showMessage(activity.getResources().getString(R.string.dialog_90xx_hid_10));
            } else {
                activity.lastErrorTime = System.currentTimeMillis();
                // The dialog receives only the first song of the list.
                SongItem singleSong = songList.get(0);
                activity.showLyricDialog(11, singleSong, activity.getResources().getString(R.string.dialog_90xx_hid_8a), "");
            }
        }
    }

    @Override
    public final void onDismiss() {
        if (TouchMainActivity.currentDevice != null) {
            // Busy is set true only when the current device has type 1 and false for any other
            // type; when there is no device, nothing is called.
            TouchMainActivity.doSetBusy(activity, TouchMainActivity.currentDevice.type == 1);
        }
    }

    @Override
    public final void onRemoveAll(ArrayList<SongItem> songList) {
        String logTag = activity.logTag;
        String message = "dialogSK90xxHidden -- OnAddSong -- " + songList.size();
        // Unlike onAddAll, the guard is checked before the size test, so an empty list still
        // restarts the two-second window.
        if (System.currentTimeMillis() - activity.lastErrorTime < 2000) {
            activity.showMessage(activity.getResources().getString(R.string.dialog_90xx_hid_10));
        } else {
            activity.lastErrorTime = System.currentTimeMillis();
            if (songList.size() > 0) {
                activity.batchInProgress = false;
                ArrayList idList = new ArrayList();
                for (int i = 0; i < songList.size(); i++) {
                    idList.add(Integer.valueOf(songList.get(i).songId));
                }
                // Only the ids returned by filterIds are sent, and a null or empty result sends
                // nothing.
                ArrayList batchList = MyApplication.filterIds(idList);
                if (batchList != null && batchList.size() != 0) {
                    // Up to 300 ids go out in one call with mode 0, and the flag is cleared at
                    // once.
                    if (batchList.size() <= 300) {
                        ((MyApplication) activity.appContext).setHiddenList(batchList, 0);
                        activity.batchInProgress = false;
                        return;
                    }
                    // send ids in batches of 300; later batches are posted 2 seconds apart
                    activity.batchInProgress = true;
                    int batchCount = 0;
                    int batchEnd;
                    do {
                        ArrayList tempBatch = new ArrayList();
                        batchEnd = 0;
                        // Take 650 ids as an example. Batch 0 holds ids 0 to 299 and is sent now;
                        // batch 1 holds 300 to 599 and is posted at 2000 ms; batch 2 reaches j ==
                        // 650 with 50 ids, sets batchEnd and is posted at 4000 ms, which ends the
                        // loop.
                        for (int j = batchCount * 300; j < (batchCount * 300) + 300; j++) {
                            if (j == batchList.size()) {
                                batchEnd = 1;
                                break;
                            }
                            tempBatch.add((Integer) batchList.get(j));
                        }
                        if (batchCount == 0) {
                            ((MyApplication) activity.getApplication()).setHiddenList(tempBatch, 0);
                        } else if (tempBatch.size() == 0) {
                            // For exactly 600 ids, the third pass reaches the end at once with an
                            // empty batch, and this break stops the loop without posting it.
                            break;
                        } else {
                            new android.os.Handler().postDelayed(new AddSongListRunnable(this, tempBatch), batchCount * 2000);
                        }
                        batchCount++;
                    } while (batchEnd == 0);
                }
            }
        }
    }

    @Override
    public final void onShowAll() {
        // Dialog 12 gets no song, only its two text strings.
        activity.showLyricDialog(12, null, activity.getResources().getString(R.string.dialog_90xx_hid_9a), activity.getResources().getString(R.string.dialog_90xx_hid_9b));
    }
}
