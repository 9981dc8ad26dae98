/*
 * Relays each SongListCallback event to a static KTVMainActivity helper, passing the held activity
 * along with it: loaded songs, a changed song list, the clear event and the USB code. Only the USB
 * event filters its input.
 */
package vn.com.telremex.zktv.main;

import java.util.ArrayList;

import vn.com.telremex.AddDataSong.SongListCallback;
import vn.com.telremex.model.CodeLabel;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.model.SongItem;

final class AddDataSongListener implements SongListCallback {
    final KTVMainActivity activity;

    AddDataSongListener(KTVMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSongsLoaded(ArrayList<SongInfo> list) {
        KTVMainActivity.showAddSongs(activity, list);
    }

    @Override
    public final void onUsbSet(CodeLabel codeLabel) {
        // A null CodeLabel is ignored. Otherwise its int code goes on as a decimal string, so code
        // 42 arrives as "42".
        if (codeLabel != null)
            KTVMainActivity.showUsbCode(activity, new StringBuilder(String.valueOf(codeLabel.code)).toString());
    }

    @Override
    public final void onSongsChanged(ArrayList<SongItem> list) {
        KTVMainActivity.refreshSongItems(activity, list);
    }

    @Override
    public final void onCleared() {
        KTVMainActivity.clearAddData(activity);
    }
}
