/*
 * Click handler that either leaves or acts in OnlineSongDialog's select mode. Outside select mode
 * a click only calls toggleMode. In select mode an empty selectedSongs shows a message, and a
 * non-empty one goes to dialogCallback.onAddSong.
 */
package vn.com.telremex.sk90xxOnline;

import android.view.View;

import vn.com.hanhphuc.karremote.R;

final class SendClickListener implements View.OnClickListener {
    final OnlineSongDialog owner;

    SendClickListener(OnlineSongDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing while selectedSongs or dialogCallback is null.
        if(this.owner.selectedSongs != null && this.owner.dialogCallback != null) {
            if (this.owner.selectMode) {
                // An empty selection never reaches onAddSong.
                if (this.owner.selectedSongs.size() == 0) {
                    this.owner.dialogCallback.onMessage(this.owner.context.getResources().getString(R.string.dialog_90xx_online_11));
                } else {
                    this.owner.dialogCallback.onAddSong(this.owner.selectedSongs);
                }
            } else {
                this.owner.toggleMode();
            }
        }
    }

}
