/*
 * Handles the check-all action of OnlineSongDialog through SimpleCallback. While dialogCallback is
 * null nothing happens; when not logged in it only shows a message. Otherwise it forwards
 * checkAllView's current check state to onUpdateAutoDownload, clearing the selection first when
 * that state is false.
 */
package vn.com.telremex.sk90xxOnline;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MyApplication;

final class CheckAllCallback implements SimpleCallback {
    final OnlineSongDialog owner;

    CheckAllCallback(OnlineSongDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void onAction() {
        if(this.owner.dialogCallback != null) {
            if(!this.owner.loggedIn) {
                this.owner.dialogCallback.onMessage(this.owner.context.getResources().getString(R.string.dialog_90xx_online_5b));
            } else {
                // The state is passed as read, not negated as CheckAllClickListener does, so both
                // classes report opposite values for the same view state.
                boolean checkState = this.owner.checkAllView.getCheckState();
                if (checkState) {
                    ArrayList<SongItem> songList = MyApplication.songList;
                    this.owner.dialogCallback.onUpdateAutoDownload(checkState);
                } else {
                    // When auto-download turns off, selected songs are dropped first, so
                    // dialogCallback sees an empty selection.
                    this.owner.clearSelection();
                    this.owner.dialogCallback.onUpdateAutoDownload(checkState);
                }
            }
        }
    }
}
