/*
 * Callback through which the add-song dialog reports its results: a clear, the delete list, the
 * add list, and a chosen source label.
 */
package vn.com.telremex.AddDataSong;

import java.util.ArrayList;

import vn.com.telremex.model.CodeLabel;
import vn.com.telremex.model.SongInfo;
import vn.com.telremex.model.SongItem;

public interface SongListCallback {
    void onCleared();

    void onSongsChanged(ArrayList<SongItem> arrayList);

    void onSongsLoaded(ArrayList<SongInfo> arrayList);

    void onUsbSet(CodeLabel codeLabel);
}
