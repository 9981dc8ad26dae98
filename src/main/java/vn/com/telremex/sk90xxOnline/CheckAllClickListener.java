/*
 * Click handler for the check-all control of OnlineSongDialog. It does nothing without
 * dialogCallback, and shows a login message when loggedIn is false. Otherwise it sends the
 * negation of checkAllView's current state to onUpdateAutoDownload and clears the selection when
 * that negated value is false.
 */
package vn.com.telremex.sk90xxOnline;

import android.view.View;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.SongItem;
import vn.com.telremex.application.MyApplication;

final class CheckAllClickListener implements View.OnClickListener {
    final OnlineSongDialog owner;

    CheckAllClickListener(OnlineSongDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        if(this.owner.dialogCallback != null) {
            if(!this.owner.loggedIn) {
                this.owner.dialogCallback.onMessage(this.owner.context.getResources().getString(R.string.dialog_90xx_online_5b));
            } else {
                // Example: a view reporting true gives unchecked false, which takes the clearing
                // branch below.
                boolean unchecked = !this.owner.checkAllView.getCheckState();
                if (unchecked) {
                    ArrayList<SongItem> songList = MyApplication.songList;
                    this.owner.dialogCallback.onUpdateAutoDownload(unchecked);
                } else {
                    // Unchecking clears the selection before dialogCallback hears about it.
                    this.owner.clearSelection();
                    this.owner.dialogCallback.onUpdateAutoDownload(unchecked);
                }
            }
        }
    }

}
