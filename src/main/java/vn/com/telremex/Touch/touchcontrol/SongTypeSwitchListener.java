package vn.com.telremex.Touch.touchcontrol;

import java.util.List;

import vn.com.telremex.Touch.CustomView.SongTypeCallback;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.application.MyApplication;

/**
 * Switches the current MIDI song to its next available type.
 */
final class SongTypeSwitchListener implements SongTypeCallback {
    final TouchMainActivity activity;
    SongTypeSwitchListener(TouchMainActivity activity) { this.activity = activity; }
    @Override
    public void onSwitch() {
        activity.closeSearchInput();
        // A song list of exactly 99 entries blocks switching.
        if (((MyApplication) activity.getApplication()).getPlaylist().size() == 99) return;
        // Debounce: taps within 3000 ms of the last accepted tap are ignored, and ignored taps do
        // not reset the timer.
        if (System.currentTimeMillis() - activity.lastTapTime <= 3 * 1000) return;
        activity.lastTapTime = System.currentTimeMillis();
        // Any exception, such as a null currentDevice or an index outside MediaType, is
        // swallowed, and no command is sent.
        try {
            if (MediaType.values()[TouchMainActivity.currentDevice.index] == MediaType.MIDI) {
                String curName = TouchMainActivity.currentDevice.label;
                int curIdSong = TouchMainActivity.currentDevice.count;
                int curTypeABC = TouchMainActivity.currentDevice.position;
                List<Integer> listIntType = MyApplication.getAbcTypes(curIdSong, curName);
                int newTypeABC = 0;
                // With fewer than two types there is nothing to switch to.
                if (listIntType.size() < 2) return;
                int maxType = 0;
                // minType starts above every type and maxType at 0, so the loop lowers min and
                // raises max to the real bounds of the list.
                int minType = Integer.MAX_VALUE;
                for (int intType : listIntType) {
                    if (intType > maxType) maxType = intType;
                    if (intType < minType) minType = intType;
                }

                // cycle to the next available type, wrapping around to the lowest one
                if (curTypeABC >= minType && curTypeABC <= maxType) {
                    newTypeABC = minType;
                    for (int intType : listIntType) {
                        if (intType > curTypeABC && (newTypeABC <= curTypeABC || intType < newTypeABC)) newTypeABC = intType;
                    }
                    ((MyApplication) activity.getApplication()).changeSongType(curIdSong, newTypeABC, -1);
                    ((MyApplication) activity.getApplication()).sendCommand((byte) 2, 0);
                }
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void onCancel() {
        activity.closeSearchInput();
        activity.initLyricView();
    }
}
