/*
 * Long-click action listener that passes the glow view's song, its position and the x and y
 * coordinates to onSongLongClick, but only when both the song and the listener are set.
 */
package vn.com.telremex.zktv.FragData;

final class SongItemLongClickListener implements OnSongActionListener {

    final MyGlowView glowView;

    SongItemLongClickListener(MyGlowView myGlowView) {

        this.glowView = myGlowView;
    }

    @Override
    public final void onItemLongClick(int x, int y) {
        if (this.glowView.songView.getDataSong() != null && this.glowView.listener != null) {
            this.glowView.listener.onSongLongClick(this.glowView.songView.getDataSong(), this.glowView.position, x, y);
        }

    }
}
