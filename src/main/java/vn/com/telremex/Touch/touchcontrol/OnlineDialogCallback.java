/*
 * Bridges the online-songs panel to the activity. onAddSong and onCancelAddSong walk the chosen
 * songs and post one download runnable per file in 500 ms steps; the add path passes 0 to
 * addDownload and the cancel path passes 1. Those two methods and onUpdateAutoDownload share
 * lastSongCheckTime as a two-second guard, which each download runnable also refreshes when it
 * runs. onUpdateStart calls setFlagY and schedules OnlineDismissRunnable two seconds later to
 * reload the online manager.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.model.SongItem;

final class OnlineDialogCallback implements vn.com.telremex.sk90xxOnline.OnlineListener {
    final TouchMainActivity activity;

    OnlineDialogCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateStart() {
        TouchMainActivity.setFlagY(activity);
        new android.os.Handler().postDelayed(new OnlineDismissRunnable(this), 2000);
    }

    @Override
    public final void onMessage(String message) {
        activity.showMessage(message);
    }

    @Override
    public final void onAddSong(ArrayList<SongItem> songList) {
        String logTag = activity.logTag;
        String message = "DialogSK90xxOnline -- OnAddSong -- " + songList.size();
        // A call within two seconds of the last accepted action or started download only shows the
        // wait message.
        if (System.currentTimeMillis() - activity.lastSongCheckTime < 2000) {
            activity.showMessage(activity.getResources().getString(R.string.dialog_90xx_online_19));
        } else {
            // The summary message shows for any count other than one, including an empty list.
            if (songList.size() != 1 && System.currentTimeMillis() - activity.lastSongCheckTime >= 2000) {
                activity.showMessage(activity.getResources().getString(R.string.dialog_90xx_online_15));
            }
            activity.lastSongCheckTime = System.currentTimeMillis();
            // Song i starts at i * 500 ms; an MP3 with a MIDI part gets its MIDI at that time and
            // its MP3 200 ms later. For three such songs the times are 0/200, 500/700 and
            // 1000/1200 ms.
            for (int i = 0; i < songList.size(); i++) {
                SongItem tempItem = songList.get(i);
                MediaType tempType = tempItem.sourceKind;
                if (tempType == MediaType.MP3) {
                    // An empty extra means there is no MIDI part, so only the MP3 is queued.
                    if (!tempItem.extra.equals("")) {
                        new android.os.Handler().postDelayed(new DownloadMidRunnable(this, tempItem), i * 500);
                    }
                    new android.os.Handler().postDelayed(new DownloadMp3Runnable(this, tempItem), (i * 500) + 200);
                } else {
                    new android.os.Handler().postDelayed(new DownloadMediaRunnable(this, tempType, tempItem), i * 500);
                }
            }
        }
    }

    @Override
    public final void onUpdateAutoDownload(boolean isAutoAdd) {
        String logTag = activity.logTag;
        String message = "DialogSK90xxOnline -- OnUpdateAutoDownload -- " + isAutoAdd;
        if (System.currentTimeMillis() - activity.lastSongCheckTime < 2000) {
            activity.showMessage(activity.getResources().getString(R.string.dialog_90xx_online_19));
        } else {
            activity.lastSongCheckTime = System.currentTimeMillis();
            SongItem tempItem = new SongItem();
            // The new SongItem only carries the chosen state in pinned to dialog 10, and the two
            // texts differ for on and off.
            tempItem.pinned = isAutoAdd;
            if (isAutoAdd) {
                activity.showLyricDialog(10, tempItem, activity.getResources().getString(R.string.dialog_90xx_online_17a), activity.getResources().getString(R.string.dialog_90xx_online_17b));
            } else {
                activity.showLyricDialog(10, tempItem, activity.getResources().getString(R.string.dialog_90xx_online_18a), activity.getResources().getString(R.string.dialog_90xx_online_18b));
            }
        }
    }

    @Override
    public final void onCancelAddSong(ArrayList<SongItem> songList) {
        String logTag = activity.logTag;
        String message = "DialogSK90xxOnline -- OnCancelAddSong -- " + songList.size();
        if (System.currentTimeMillis() - activity.lastSongCheckTime < 2000) {
            activity.showMessage(activity.getResources().getString(R.string.dialog_90xx_online_19));
        } else {
            // Uses the same guard and scheduling as onAddSong, but with the _16 message and the
            // runnables that pass 1 to addDownload.
            if (songList.size() != 1 && System.currentTimeMillis() - activity.lastSongCheckTime >= 2000) {
                activity.showMessage(activity.getResources().getString(R.string.dialog_90xx_online_16));
            }
            activity.lastSongCheckTime = System.currentTimeMillis();
            for (int i = 0; i < songList.size(); i++) {
                SongItem tempItem = songList.get(i);
                MediaType tempType = tempItem.sourceKind;
                if (tempType == MediaType.MP3) {
                    if (!tempItem.extra.equals("")) {
                        new android.os.Handler().postDelayed(new DownloadMidAllRunnable(this, tempItem), i * 500);
                    }
                    new android.os.Handler().postDelayed(new DownloadMp3AllRunnable(this, tempItem), (i * 500) + 200);
                } else {
                    new android.os.Handler().postDelayed(new DownloadMediaAllRunnable(this, tempType, tempItem), i * 500);
                }
            }
        }
    }
}
