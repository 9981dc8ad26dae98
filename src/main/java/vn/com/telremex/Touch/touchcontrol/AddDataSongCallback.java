package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;

import vn.com.telremex.model.CodeLabel;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.model.SongItem;

/**
 * Forwards song-list events from AddDataSong to the activity through its static helpers.
 */
final class AddDataSongCallback implements vn.com.telremex.AddDataSong.SongListCallback {
    final TouchMainActivity activity;

    AddDataSongCallback(TouchMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCleared() {
        // The USB page was opened afresh: the machine is asked for its USB sticks.
        TouchMainActivity.requestQuery(activity);
    }

    @Override
    public final void onSongsLoaded(ArrayList<SongInfo> result) {
        TouchMainActivity.processRemoveSongToSmartK(activity, result);
    }

    @Override
    public final void onUsbSet(CodeLabel code) {
        // A null code is ignored. Otherwise the numeric code is passed on as its decimal string.
        if (code != null) {
            TouchMainActivity.sendTextCommand(activity, "" + code.code);
        }
    }

    @Override
    public final void onSongsChanged(ArrayList<SongItem> songList) {
        TouchMainActivity.addSongsToSmartK(activity, songList);
    }
}
