/*
 * Runnable that puts a lyric line on the right side. It shows the display title on the label and
 * its overlay, hides the countdown if it is visible, and right-aligns both at viewWidth minus a 5%
 * gap minus the label's measured width. When the line differs from the owner's rightLine, it
 * records the line, resets the overlay width to 0, recolours it and calls applyLine.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

final class RightLineSetter implements Runnable {
    final LyricTickRunnable holder;

    private final LyricTrack line;

    RightLineSetter(LyricTickRunnable holder, LyricTrack line) {
        this.holder = holder;
        this.line = line;
    }

    @Override
    public void run() {
        holder.owner.rightLabel.setText(line.getDisplayTitle());
        if (holder.owner.countdownView.getVisibility() == View.VISIBLE) holder.owner.setCountdownVisible(false);

        holder.owner.rightLabel.measure(0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.owner.rightLabel.getLayoutParams();
        int margin = holder.owner.viewWidth - holder.owner.viewWidth * 5 / 100 - holder.owner.rightLabel.getMeasuredWidth();
        params.setMargins(margin, 0, 0, 0);
        holder.owner.rightLabel.setLayoutParams(params);

        RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) holder.owner.rightOverlay.getLayoutParams();
        overlayParams.setMargins(margin, 0, 0, 0);
        holder.owner.rightOverlay.setLayoutParams(overlayParams);
        holder.owner.rightOverlay.setText(line.getDisplayTitle());

        // The same line object leaves colour and highlight progress untouched, so posting it again
        // does not restart the sweep.
        if (holder.owner.rightLine != line) {
            holder.owner.rightLine = line;
            holder.owner.rightOverlay.getLayoutParams().width = 0;
            holder.owner.rightOverlay.setTextColor(holder.owner.lineColors[holder.owner.rightLine.getLineCount()]);
            holder.owner.rightLabel.setTextColor(holder.owner.highlightColor);
            holder.owner.applyLine(line.getPosition(), holder.owner.rightLine.getLineCount(), holder.owner.rightLine.getCaption());
        }
    }
}
