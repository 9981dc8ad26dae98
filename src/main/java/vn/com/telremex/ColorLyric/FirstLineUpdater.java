/*
 * Runnable, built by LyricSyncTask2 with a LyricTrack, that writes that track's title into the
 * activity's right-hand line views. It hides the countdown if the overlay panel is showing,
 * measures the plain text to store rightLineWidth, and gives the plain and highlight views the
 * same left margin so the highlight lies exactly over the text. Only a track other than the
 * current rightLine resets the highlight width, recolors both views and calls applyLine.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

final class FirstLineUpdater implements Runnable {
    final LyricSyncTask2 this$0;
    private final LyricTrack line;

    FirstLineUpdater(LyricSyncTask2 updater, LyricTrack track) {
        this$0 = updater;
        line = track;
    }

    @Override
    public final void run() {
        this$0.activity.rightLineText.setText(line.getDisplayTitle());
        if (this$0.activity.overlayPanel.getVisibility() == View.VISIBLE) {
            this$0.activity.setCountdownVisible(false);
        }
        // measure(0, 0) passes an UNSPECIFIED spec, so the measured width is the text's natural
        // width, which both rightLineWidth and the margin below depend on.
        this$0.activity.rightLineText.measure(0, 0);
        this$0.activity.rightLineWidth = this$0.activity.rightLineText.getMeasuredWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this$0.activity.rightLineText.getLayoutParams();
        // right-align the line, leaving a 5% screen margin
        int i = this$0.activity.screenWidth - this$0.activity.screenWidth * 5 / 100 - this$0.activity.rightLineText.getMeasuredWidth();
        // For example, screenWidth 1920 and a measured width 600 give 1920 - 96 - 600 = 1224 as
        // the left margin.
        layoutParams.setMargins(i, 0, 0, 0);
        this$0.activity.rightLineText.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this$0.activity.rightLineHighlight.getLayoutParams();
        layoutParams2.setMargins(i, 0, 0, 0);
        this$0.activity.rightLineHighlight.setLayoutParams(layoutParams2);
        this$0.activity.rightLineHighlight.setText(line.getDisplayTitle());
        if (this$0.activity.rightLine != line) {
            this$0.activity.rightLine = line;
            // Zeroing the highlight's layout width makes the colored copy start empty for the new
            // track.
            this$0.activity.rightLineHighlight.getLayoutParams().width = 0;
            // getLineCount() is used as an index, so it must lie within highlightColors.
            this$0.activity.rightLineHighlight.setTextColor(this$0.activity.highlightColors[this$0.activity.rightLine.getLineCount()]);
            this$0.activity.rightLineText.setTextColor(this$0.activity.normalTextColor);
            this$0.activity.applyLine(line.getPosition(), this$0.activity.rightLine.getLineCount(), this$0.activity.rightLine.getCaption());
        }
    }
}
