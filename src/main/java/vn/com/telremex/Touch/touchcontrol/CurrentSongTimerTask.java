/*
 * Timer task that works out which song to show as next and hands the result to a SongHandler. It
 * compares the group view's current index with the groupId of the first playlist entry and looks
 * up a differing id. It stores the outcome in songId and currentIdx. Messages carry the result
 * instead of direct view calls, so the views are touched only on the handler's looper.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import java.util.ArrayList;
import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.search2.SongSearch;

final class CurrentSongTimerTask extends TimerTask
{
    int currentIdx;
    String songId;
    final TouchMainActivity activity;
    private Handler handler;
    
    CurrentSongTimerTask(final TouchMainActivity mainActivity) {
        super();
        // The no-argument Handler constructor binds to the creating thread's Looper, so this task
        // must be built on a thread that has one.
        this.handler = new SongHandler(this);
        this.activity = mainActivity;
    }
    
    @Override
    public final void run() {
        try {
            if (this.activity.myGroupView != null) {
                this.songId = "";
                this.currentIdx = this.activity.myGroupView.getCurrentNextIdx5();
                // An empty playlist throws here, and the catch sends message 1, which makes
                // SongHandler clear the next-song display.
                final int id = ((SongItem)((MyApplication)this.activity.appContext.getApplicationContext()).getPlaylist().get(0)).groupId;
                final StringBuilder sb = new StringBuilder();
                sb.append("tempID = ").append(id).toString();
                if (this.currentIdx != id) {
                    // Look the song up in the local lists first, then ask the activity
                    final ArrayList<SongItem> loadByNames = SongSearch.loadByNames(new StringBuilder(String.valueOf(id)).toString(), "0", this.activity.appContext);
                    if (!loadByNames.isEmpty()) {
                        this.songId = loadByNames.get(0).subtitle;
                        this.currentIdx = id;
                    }
                    else if (MyApplication.deviceType == 6) {
                        final ArrayList<SongItem> loadBySpan = SongSearch.loadBySpan(new StringBuilder(String.valueOf(id)).toString(), "0", this.activity.appContext);
                        if (!loadBySpan.isEmpty()) {
                            this.songId = loadBySpan.get(0).subtitle;
                            this.currentIdx = id;
                        }
                        else {
                            final SongItem findSongById = this.activity.findSongById(id);
                            if (findSongById != null) {
                                this.songId = findSongById.subtitle;
                                // Message 2 makes SongHandler blank the display. Message 0, sent
                                // next, then shows this subtitle with currentIdx still at the
                                // group view's value.
                                this.handler.sendEmptyMessage(2);
                            }
                        }
                    }
                }
                this.handler.sendEmptyMessage(0);
            }
        }
        catch (Exception ex) {
            this.handler.sendEmptyMessage(1);
        }
    }
}
