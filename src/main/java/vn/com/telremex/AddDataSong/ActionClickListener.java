/*
 * Forwards a click to the dialog's callback, and the dialog's current mode decides which collected
 * song list is handed over.
 */
package vn.com.telremex.AddDataSong;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final AddSongDialog owner;

    ActionClickListener(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (owner.callback != null) {
            String mode = owner.currentMode();
            // In "DEL" mode the delete list goes to onSongsChanged, and in "ADD" mode the add list
            // goes to onSongsLoaded. Any other mode, or a null list, does nothing.
            if (mode.equals("DEL") && owner.delSongs != null) {
                owner.callback.onSongsChanged(owner.delSongs);
                return;
            } else if (mode.equals("ADD") && owner.addSongs != null) {
                owner.callback.onSongsLoaded(owner.addSongs);
                return;
            } else {
                return;
            }
        }
    }
}
