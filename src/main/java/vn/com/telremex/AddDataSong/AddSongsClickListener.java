/*
 * On click, copies the songs selected in the fragment tagged "ADD" into the dialog's add list.
 */
package vn.com.telremex.AddDataSong;

import android.view.View;

final class AddSongsClickListener implements View.OnClickListener {
    final AddSongDialog owner;

    AddSongsClickListener(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        AddSongList fragment = (AddSongList) owner.fragmentManager.findFragmentByTag("ADD");
        if (fragment != null) {
            fragment.refreshSelection();
            if (owner.addSongs != null) {
                // Clearing before addAll replaces the list rather than appending to it, so
                // repeated clicks do not duplicate songs.
                owner.addSongs.clear();
                owner.addSongs.addAll(fragment.getSelectedSongs());
            }
        }
    }
}
