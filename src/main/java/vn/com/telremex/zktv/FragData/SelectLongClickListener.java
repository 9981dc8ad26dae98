/*
 * Long-click listener for a glow view that holds a song: it marks the view as long-pressed,
 * requests a new layout and reports its position to onLongPress.
 */
package vn.com.telremex.zktv.FragData;

import android.view.View;

final class SelectLongClickListener implements View.OnLongClickListener {

    final MyGlowView glowView;

    SelectLongClickListener(MyGlowView myGlowView) {
        this.glowView = myGlowView;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (this.glowView.songView.getDataSong() != null) {
            this.glowView.songView.setIsLongClick(true);
            this.glowView.longPressed = true;
            this.glowView.requestLayout();
            if (this.glowView.listener != null) {
                this.glowView.listener.onLongPress(this.glowView.position);
            }
        }
        // Returns true even when there is no song, so the long click is always consumed and no
        // plain click follows it.
        return true;
    }
}
