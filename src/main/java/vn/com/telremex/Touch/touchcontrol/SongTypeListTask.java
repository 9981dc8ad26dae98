/*
 * Builds the list of song types and publishes it in MyApplication.songTypeList. It loads the
 * stored types, drops the first one of type 0 and puts special entries with negative type codes
 * around them. It then fills each entry's count with a query chosen by its type.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.SongResult;
import vn.com.telremex.search2.SearchMode;
import vn.com.telremex.search2.SearchType;
import vn.com.telremex.search2.SongSearch;
import vn.com.telremex.types.MediaType;

final class SongTypeListTask extends TimerTask
{
    final TouchMainActivity activity;
    
    SongTypeListTask(final TouchMainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        new ArrayList<SongResult>();
        final List loadSongs = SongSearch.loadSongs("", SearchMode.MODE_FULL, this.activity);
        for (final SongResult obj : (List<SongResult>) loadSongs) {
            if (obj.type == 0) {
                // Breaking straight after remove keeps the for-each iterator from throwing
                // ConcurrentModificationException, and it means only the first entry of type 0 is
                // dropped.
                loadSongs.remove(obj);
                break;
            }
        }
        // Special song types are put in front of the loaded ones
        loadSongs.add(0, new SongResult(-3, this.activity.getResources().getString(R.string.clb_new_songs)));
        loadSongs.add(0, new SongResult(-1, this.activity.getResources().getString(R.string.type_songca)));
        if (MyApplication.deviceType == 6) {
            loadSongs.add(0, new SongResult(-10, this.activity.getResources().getString(R.string.newSongType_3)));
        }
        if (MyApplication.deviceType == 6 && !MyApplication.isDemoMode && !MyApplication.isGuestMode && MyApplication.admOnline) {
            loadSongs.add(0, new SongResult(-9, this.activity.getResources().getString(R.string.newSongType_2)));
        }
        loadSongs.add(0, new SongResult(-6, this.activity.getResources().getString(R.string.type_livesong)));
        loadSongs.add(0, new SongResult(-2, "Remix"));
        loadSongs.add(0, new SongResult(-5, this.activity.getResources().getString(R.string.type_hotsong_2)));
        loadSongs.add(0, new SongResult(-4, this.activity.getResources().getString(R.string.type_newvol_2)));
        // Each add at index 0 goes before the previous ones. With device type 6 and every flag
        // met, the list starts -7, -4, -5, -2, -6, -9, -10, -1, -3, then the loaded types, and -8
        // is appended last.
        loadSongs.add(0, new SongResult(-7, this.activity.getResources().getString(R.string.type_updatesong)));
        loadSongs.add(new SongResult(-8, this.activity.getResources().getString(R.string.newSongType_1)));
        for (int i = 0; i < loadSongs.size(); ++i) {
            final int type = ((SongResult) loadSongs.get(i)).type;
            int countFiltered;
            // Count source per type: -2 counts all matches, -8 counts ids {3} in mixed mode, -9
            // asks the activity and -10 is fixed at 0. -4 uses countResults on device types 1, 4,
            // 7, 10, 11 and 12. Every other code, including -4 on other devices, goes through
            // countFiltered.
            if (type == -2) {
                countFiltered = SongSearch.countMatches(this.activity.appContext, "", MediaType.ALL);
            }
            else if (type == -8) {
                countFiltered = SongSearch.countByIds(this.activity.appContext, new int[] { 3 }, "", SearchMode.MODE_MIXED, MediaType.ALL);
            }
            else if (type == -9) {
                countFiltered = this.activity.countNewSongs();
            }
            else if (type == -10) {
                countFiltered = 0;
            }
            else if (type == -4 && (MyApplication.deviceType == 1 || MyApplication.deviceType == 4 || MyApplication.deviceType == 10 || MyApplication.deviceType == 11 || MyApplication.deviceType == 7 || MyApplication.deviceType == 12)) {
                countFiltered = SongSearch.countResults(this.activity.appContext, "", SearchType.SEARCH_TYPE, MediaType.ALL, (int)(-4));
            }
            else {
                countFiltered = SongSearch.countFiltered(this.activity.appContext, "", SearchType.SEARCH_TYPE, MediaType.ALL, ((SongResult) loadSongs.get(i)).type);
            }
            ((SongResult) loadSongs.get(i)).count = countFiltered;
        }
        // The list is assigned to the shared field only after every count is set.
        MyApplication.songTypeList = loadSongs;
    }
}
