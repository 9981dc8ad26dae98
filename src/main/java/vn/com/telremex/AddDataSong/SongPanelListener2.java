/*
 * Receives events from the delete fragment for the dialog. hideLayout hides the delete panel, and
 * toggleSong adds a song to the delete list or removes it if it is already there.
 */
package vn.com.telremex.AddDataSong;

import android.view.View;

import vn.com.telremex.model.SongItem;

final class SongPanelListener2 implements SongPanelListener {
    final AddSongDialog owner;

    SongPanelListener2(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void hideLayout() {
        owner.delPanel.setVisibility(View.GONE);
    }

    @Override
    public final void toggleSong(SongItem item) {
        // With a null delete list, toggles are ignored. Matching relies on SongItem.equals.
        if (owner.delSongs != null) {
            if (owner.delSongs.contains(item)) {
                owner.delSongs.remove(item);
                String str = owner.tag;
            } else {
                owner.delSongs.add(item);
                String str2 = owner.tag;
            }
        }
    }
}
