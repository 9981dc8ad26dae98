/*
 * Runnable, built by LyricSyncTask2 with a LyricTrack and its index, that switches the activity's
 * right-hand line to that track. It first keeps lastHighlightWidth in step with highlightWidth and
 * fills the highlight view's text once while the width is still 0. When the track is new, or it is
 * the lyric's first line before the lyric has started, it clears the highlight widths and sync
 * state, recolors the views, sets and measures the text, right-aligns both views with one shared
 * margin and calls applyLine.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

final class LyricLineSwitcher implements Runnable {
    final LyricSyncTask2 this$0;
    private final LyricTrack line;
    private final int index;

    LyricLineSwitcher(LyricSyncTask2 updater, LyricTrack track, int i) {
        this$0 = updater;
        line = track;
        index = i;
    }

    @Override
    public final void run() {
        // Runs when nothing has been highlighted yet or the width has moved since the last run; an
        // unchanged nonzero width skips this block.
        if (this$0.activity.lastHighlightWidth == 0 || this$0.activity.lastHighlightWidth != this$0.activity.highlightWidth) {
            // rightTextPreset stops the text from being set on each run while the width stays 0;
            // it is cleared once a positive width arrives, so a later zero width sets the text
            // again.
            if (this$0.activity.lastHighlightWidth == 0 && !this$0.activity.rightTextPreset) {
                this$0.activity.rightLineHighlight.setText(line.getDisplayTitle());
                this$0.activity.rightTextPreset = true;
            }
            this$0.activity.lastHighlightWidth = this$0.activity.highlightWidth;
            if (this$0.activity.lastHighlightWidth > 0) {
                this$0.activity.rightTextPreset = false;
            }
        }
        // The second condition lets the lyric's first line be laid out even when it already is
        // rightLine, but only until lyricStarted is set; after that the same track does nothing
        // here.
        if (this$0.activity.rightLine != line || (!this$0.activity.lyricStarted && this$0.activity.lyricInfo.isFirstLine(index))) {
            if (!this$0.activity.lyricStarted && this$0.activity.lyricInfo.isFirstLine(index)) {
                this$0.activity.lyricStarted = true;
            }
            // Both widths go back to 0 so the highlight restarts empty for the new track.
            this$0.activity.lastHighlightWidth = 0;
            this$0.activity.highlightWidth = 0;
            this$0.activity.resetSyncState();
            this$0.activity.rightLine = line;
            this$0.activity.rightLineHighlight.getLayoutParams().width = 0;
            this$0.activity.rightLineHighlight.setTextColor(this$0.activity.highlightColors[this$0.activity.rightLine.getLineCount()]);
            this$0.activity.rightLineText.setTextColor(this$0.activity.normalTextColor);
            this$0.activity.rightLineText.setText(line.getDisplayTitle());
            if (this$0.activity.overlayPanel.getVisibility() == View.VISIBLE) {
                this$0.activity.setCountdownVisible(false);
            }
            // An UNSPECIFIED measure gives the text's natural width, used for rightLineWidth and
            // for the margin.
            this$0.activity.rightLineText.measure(0, 0);
            this$0.activity.rightLineWidth = this$0.activity.rightLineText.getMeasuredWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this$0.activity.rightLineText.getLayoutParams();
            // right-align the line, leaving a 5% screen margin
            int i = this$0.activity.screenWidth - this$0.activity.screenWidth * 5 / 100 - this$0.activity.rightLineText.getMeasuredWidth();
            // For example, screenWidth 1280 and a measured width 500 give 1280 - 64 - 500 = 716.
            layoutParams.setMargins(i, 0, 0, 0);
            this$0.activity.rightLineText.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this$0.activity.rightLineHighlight.getLayoutParams();
            layoutParams2.setMargins(i, 0, 0, 0);
            this$0.activity.rightLineHighlight.setLayoutParams(layoutParams2);
            this$0.activity.applyLine(line.getPosition(), this$0.activity.rightLine.getLineCount(), this$0.activity.rightLine.getCaption());
        }
    }
}
