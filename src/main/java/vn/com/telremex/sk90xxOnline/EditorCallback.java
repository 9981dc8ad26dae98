/*
 * Implements DelayedTapTask for OnlineSongDialog: it hides the action bar, writes a count label,
 * and adds or removes a song in selectedSongs. After each toggle it keeps both favourite buttons'
 * empty flag equal to whether the selection is empty. It redraws the list from pendingSongs when
 * the filter state is 1.
 */
package vn.com.telremex.sk90xxOnline;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.SongItem;

final class EditorCallback implements DelayedTapTask {
    final OnlineSongDialog owner;

    EditorCallback(OnlineSongDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void hideView() {
        // 8 is View.GONE, so the bar also gives up its layout space.
        this.owner.actionBar.setVisibility(8);
    }

    @Override
    public final void showCount(int flag) {
        // Example: showCount(3) gives "3 " followed by the dialog_90xx_online_9 string.
        String str = flag + " " + this.owner.context.getResources().getString(R.string.dialog_90xx_online_9);
        this.owner.countText.setText(str);
    }

    @Override
    public final void toggleSelection(SongItem song) {
        if(this.owner.selectedSongs != null) {
            // Membership uses SongItem equality; a song already present is removed, so toggling
            // never adds a duplicate.
            if(this.owner.selectedSongs.contains(song)) {
                this.owner.selectedSongs.remove(song);
                String tag = this.owner.tag;
            } else {
                this.owner.selectedSongs.add(song);
                String tag = this.owner.tag;
            }
            // Both buttons get the same flag, true exactly when no song is selected.
            if(this.owner.selectedSongs.size() == 0) {
                this.owner.favouriteActiveButton.setFlagEmpty(true);
                this.owner.favouriteButton.setFlagEmpty(true);
            } else {
                this.owner.favouriteActiveButton.setFlagEmpty(false);
                this.owner.favouriteButton.setFlagEmpty(false);
            }
            if (this.owner.filterView.getStateFilter() == 1) {
                this.owner.refresh(this.owner.pendingSongs);
            }
        }
    }
}
