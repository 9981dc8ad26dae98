/*
 * Runnable, built by LyricSyncTask2 with a LyricTrack, that writes the track's title into the
 * activity's left-hand line views. It hides the countdown if the overlay panel is showing,
 * measures the text to store leftLineWidth, and gives the plain and highlight views the same left
 * margin so the highlight lies over the text. Only a track other than the current leftLine resets
 * the highlight width, recolors the views and calls applyLine.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

final class SecondLineUpdater implements Runnable {
    final LyricSyncTask2 this$0;
    private final LyricTrack line;

    SecondLineUpdater(LyricSyncTask2 updater, LyricTrack track) {
        this$0 = updater;
        line = track;
    }

    @Override
    public final void run() {
        this$0.activity.leftLineText.setText(line.getDisplayTitle());
        if (this$0.activity.overlayPanel.getVisibility() == View.VISIBLE) {
            this$0.activity.setCountdownVisible(false);
        }
        // An UNSPECIFIED measure gives the text's natural width, stored as leftLineWidth for the
        // final-word highlight.
        this$0.activity.leftLineText.measure(0, 0);
        this$0.activity.leftLineWidth = this$0.activity.leftLineText.getMeasuredWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this$0.activity.leftLineText.getLayoutParams();
        // left-align the line with a 5% screen margin
        int i = this$0.activity.screenWidth * 5 / 100;
        // With screenWidth 1280 the margin is 64, whatever the text's width.
        layoutParams.setMargins(i, 0, 0, 0);
        this$0.activity.leftLineText.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this$0.activity.leftLineHighlight.getLayoutParams();
        layoutParams2.setMargins(i, 0, 0, 0);
        this$0.activity.leftLineHighlight.setLayoutParams(layoutParams2);
        this$0.activity.leftLineHighlight.setText(line.getDisplayTitle());
        if (this$0.activity.leftLine != line) {
            this$0.activity.leftLine = line;
            // Zeroing the highlight's layout width makes the colored copy start empty for the new
            // track.
            this$0.activity.leftLineHighlight.getLayoutParams().width = 0;
            // getLineCount() is used as an index, so it must lie within highlightColors.
            this$0.activity.leftLineHighlight.setTextColor(this$0.activity.highlightColors[this$0.activity.leftLine.getLineCount()]);
            this$0.activity.leftLineText.setTextColor(this$0.activity.normalTextColor);
            this$0.activity.applyLine(line.getPosition(), this$0.activity.leftLine.getLineCount(), this$0.activity.leftLine.getCaption());
        }
    }
}
