/*
 * Blanks the lyric display by clearing both labels and their highlight overlays, shrinking each
 * overlay back to its label's layout width, and removing both side images. Any exception is
 * printed and swallowed, so a failure partway leaves the display partly cleared instead of
 * reaching the caller.
 */
package vn.com.telremex.ColorLyric;

final class ClearLyricsTask implements Runnable {
    final LyricPlayer lyricView;

    ClearLyricsTask(LyricPlayer lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public void run() {
        try {
            if (lyricView.leftLabel != null) lyricView.leftLabel.setText("");
            if (lyricView.leftOverlay != null) {
                lyricView.leftOverlay.setText("");
                lyricView.leftOverlay.getLayoutParams().width = lyricView.leftLabel.getLayoutParams().width;
            }
            if (lyricView.rightLabel != null) lyricView.rightLabel.setText("");
            if (lyricView.rightOverlay != null) {
                lyricView.rightOverlay.setText("");
                lyricView.rightOverlay.getLayoutParams().width = lyricView.rightLabel.getLayoutParams().width;
            }
            if (lyricView.leftImage != null) lyricView.leftImage.setImageDrawable(null);
            if (lyricView.rightImage != null) lyricView.rightImage.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
