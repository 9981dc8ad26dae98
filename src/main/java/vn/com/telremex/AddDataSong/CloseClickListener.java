/*
 * Closes the owning dialog on click by calling its close method.
 */
package vn.com.telremex.AddDataSong;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AddSongDialog owner;

    CloseClickListener(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        owner.close();
    }
}
