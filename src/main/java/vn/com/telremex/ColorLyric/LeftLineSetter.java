/*
 * Runnable that puts a lyric line on the left side. It shows the line's display title on both the
 * label and its overlay, hides the countdown if it is visible, and sets a left margin of 5% of the
 * view width on both. Only when the line differs from the owner's leftLine does it record the line
 * and restart its highlight.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

final class LeftLineSetter implements Runnable {
    final LyricTickRunnable holder;

    private final LyricTrack line;

    LeftLineSetter(LyricTickRunnable holder, LyricTrack line) {
        this.holder = holder;
        this.line = line;
    }

    @Override
    public void run() {
        holder.owner.leftLabel.setText(line.getDisplayTitle());
        if (holder.owner.countdownView.getVisibility() == View.VISIBLE) holder.owner.setCountdownVisible(false);

        holder.owner.leftLabel.measure(0, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.owner.leftLabel.getLayoutParams();
        int margin = holder.owner.viewWidth * 5 / 100;
        params.setMargins(margin, 0, 0, 0);
        holder.owner.leftLabel.setLayoutParams(params);

        RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) holder.owner.leftOverlay.getLayoutParams();
        overlayParams.setMargins(margin, 0, 0, 0);
        holder.owner.leftOverlay.setLayoutParams(overlayParams);
        holder.owner.leftOverlay.setText(line.getDisplayTitle());

        // Reference comparison, so posting the same line again keeps the highlight progress. A new
        // line resets the overlay width to 0 so colouring starts from the left, takes the overlay
        // colour by getLineCount() and passes the line to applyLine.
        if (holder.owner.leftLine != line) {
            holder.owner.leftLine = line;
            holder.owner.leftOverlay.getLayoutParams().width = 0;
            holder.owner.leftOverlay.setTextColor(holder.owner.lineColors[holder.owner.leftLine.getLineCount()]);
            holder.owner.leftLabel.setTextColor(holder.owner.highlightColor);
            holder.owner.applyLine(line.getPosition(), holder.owner.leftLine.getLineCount(), holder.owner.leftLine.getCaption());
        }
    }
}
