/*
 * Select listener that, when the glow view holds a song, clears its long-press marks and passes
 * the song with the x and y coordinates to the listener's onSongClick.
 */
package vn.com.telremex.zktv.FragData;

final class SongItemClickListener implements OnSongSelectListener {

    final MyGlowView glowView;

    SongItemClickListener(MyGlowView myGlowView) {
        this.glowView = myGlowView;
    }

    @Override
    public final void onSongSelect(int x, int y) {
        if (this.glowView.songView.getDataSong() != null) {
            // The marks are cleared before the listener null check, so a tap undoes a long press
            // even without a listener.
            this.glowView.songView.setIsLongClick(false);
            this.glowView.longPressed = false;

            if (this.glowView.listener != null) {
                this.glowView.listener.onSongClick(this.glowView.songView.getDataSong(), x, y);
            }
        }
    }
}
