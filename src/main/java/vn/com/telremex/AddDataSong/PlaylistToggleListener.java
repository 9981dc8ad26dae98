/*
 * Toggles a song in the dialog's add list: a song already present is removed, and any other song
 * is appended. With a null list nothing happens.
 */
package vn.com.telremex.AddDataSong;

import vn.com.telremex.model.SongInfo;

final class PlaylistToggleListener implements SelectionListener {
    final AddSongDialog owner;

    PlaylistToggleListener(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void toggleSong(SongInfo song) {
        if (owner.addSongs != null) {
            // contains and remove match through SongInfo.equals, and remove drops only the first
            // match.
            if (owner.addSongs.contains(song)) {
                owner.addSongs.remove(song);
                String str = owner.tag;
            } else {
                owner.addSongs.add(song);
                String str2 = owner.tag;
            }
        }
    }
}
