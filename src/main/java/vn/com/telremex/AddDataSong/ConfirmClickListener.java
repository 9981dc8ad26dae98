/*
 * On click, submits the dialog when it is in "ADD" mode and otherwise just closes it.
 */
package vn.com.telremex.AddDataSong;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final AddSongDialog owner;

    ConfirmClickListener(AddSongDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (owner.currentMode().equals("ADD")) {
            owner.submit();
            return;
        }
        owner.close();
    }
}
