/*
 * Applies song-list updates, chosen by message code, on the thread of the Looper in use when it
 * was built, since super() binds to the current thread's Looper.
 */
package vn.com.telremex.AddDataSong;

import android.os.Handler;
import android.os.Message;

final class SongListHandler extends Handler {
    final SongListHost owner;

    SongListHandler(SongListHost songListHost) {
        super();
        owner = songListHost;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Codes 1 and 2 first append the pending songs to the host's list, then ask the
            // refresher to refresh one song or to reload them all. Code 4 only refreshes. Without
            // a refresher nothing is appended, and other codes are ignored.
            case 1:
                if (owner.refresher != null) {
                    owner.list.addAll(owner.pending);
                    SongListRefresher songlistrefresher = owner.refresher;
                    int i = owner.position;
                    songlistrefresher.refreshSongAt();
                }
                break;
            case 2:
                if (owner.refresher != null) {
                    owner.list.addAll(owner.pending);
                    owner.refresher.reloadSongs();
                }
                break;
            case 4:
                if (owner.refresher != null) {
                    owner.refresher.refreshList();
                }
                break;
            default:
                break;
        }
    }
}
