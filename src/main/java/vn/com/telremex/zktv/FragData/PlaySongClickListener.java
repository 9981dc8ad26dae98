/*
 * Click listener that passes the glow view's song to its listener's onPlay, and does nothing when
 * either the song or the listener is null.
 */
package vn.com.telremex.zktv.FragData;

import android.view.View;

final class PlaySongClickListener implements View.OnClickListener {

    final MyGlowView glowView;

    PlaySongClickListener(MyGlowView myGlowView) {

        this.glowView = myGlowView;
    }

    @Override
    public final void onClick(View v) {
        if (this.glowView.songView.getDataSong() != null && this.glowView.listener != null) {
            this.glowView.listener.onPlay(this.glowView.songView.getDataSong());
        }
    }
}
