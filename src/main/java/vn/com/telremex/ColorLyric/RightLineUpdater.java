/*
 * Right-side counterpart of LeftLineUpdater. Each tick it copies targetStep into pendingStep. On a
 * new line, or on the first appearance of the song's first line, it resets the step counters and
 * sync state, recolours and right-aligns the line, then hands it to applyLine. It writes the same
 * owner fields as the left updater, so whichever side runs last decides pendingStep and
 * textPending.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

final class RightLineUpdater implements Runnable {
    final LyricTickRunnable holder;

    private final LyricTrack line;
    private final int lineIndex;

    RightLineUpdater(LyricTickRunnable holder, LyricTrack line, int lineIndex) {
        this.holder = holder;
        this.line = line;
        this.lineIndex = lineIndex;
    }

    @Override
    public void run() {
        // The title goes on the overlay only before the first step, and a positive step clears
        // textPending so the next line's first tick can write again.
        if (holder.owner.pendingStep == 0 || holder.owner.pendingStep != holder.owner.targetStep) {
            if (holder.owner.pendingStep == 0 && !holder.owner.textPending) {
                holder.owner.rightOverlay.setText(line.getDisplayTitle());
                holder.owner.textPending = true;
            }
            holder.owner.pendingStep = holder.owner.targetStep;
            if (holder.owner.pendingStep > 0) holder.owner.textPending = false;
        }

        if (holder.owner.rightLine != line || (!holder.owner.firstLineShown && holder.owner.lyricInfo.isFirstLine(lineIndex))) {
            if (!holder.owner.firstLineShown && holder.owner.lyricInfo.isFirstLine(lineIndex)) {
                holder.owner.firstLineShown = true;
            }
            holder.owner.pendingStep = 0;
            holder.owner.targetStep = 0;
            holder.owner.resetSyncState();
            holder.owner.rightLine = line;
            holder.owner.rightOverlay.getLayoutParams().width = 0;
            holder.owner.rightOverlay.setTextColor(holder.owner.lineColors[holder.owner.rightLine.getLineCount()]);
            holder.owner.rightLabel.setTextColor(holder.owner.highlightColor);

            holder.owner.rightLabel.setText(line.getDisplayTitle());
            if (holder.owner.countdownView.getVisibility() == View.VISIBLE) holder.owner.setCountdownVisible(false);

            holder.owner.rightLabel.measure(0, 0);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) holder.owner.rightLabel.getLayoutParams();
            // A 1280 px view and a 300 px measured label give 1280 - 64 - 300 = 916 px. measure(0,
            // 0) runs first so that getMeasuredWidth() reflects the new text.
            int rightMargin = holder.owner.viewWidth - holder.owner.viewWidth * 5 / 100 - holder.owner.rightLabel.getMeasuredWidth();
            rightParams.setMargins(rightMargin, 0, 0, 0);
            holder.owner.rightLabel.setLayoutParams(rightParams);

            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) holder.owner.rightOverlay.getLayoutParams();
            overlayParams.setMargins(rightMargin, 0, 0, 0);
            holder.owner.rightOverlay.setLayoutParams(overlayParams);

            holder.owner.applyLine(line.getPosition(), holder.owner.rightLine.getLineCount(), holder.owner.rightLine.getCaption());
        }
    }
}
