/*
 * Click handler that hides the lyric panel through setPanelVisible(false) on the player it was
 * built with.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final LyricPlayer lyricView;

    CloseClickListener(LyricPlayer lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public void onClick(View v) {
        lyricView.setPanelVisible(false);
    }
}
