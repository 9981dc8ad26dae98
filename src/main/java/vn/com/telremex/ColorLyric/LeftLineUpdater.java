/*
 * Runnable run for the left side on each tick. It first carries the step computed by LyricSyncTask
 * (targetStep) into pendingStep. Then, when the line changes or the song's first line appears for
 * the first time, it resets the step and sync state and lays out and recolours the new line as
 * LeftLineSetter does. pendingStep, targetStep, textPending and firstLineShown live on the owner
 * and are shared with the right-side updater.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;
import android.widget.RelativeLayout;

final class LeftLineUpdater implements Runnable {
    final LyricTickRunnable holder;

    private final LyricTrack line;
    private final int lineIndex;

    LeftLineUpdater(LyricTickRunnable holder, LyricTrack line, int lineIndex) {
        this.holder = holder;
        this.line = line;
        this.lineIndex = lineIndex;
    }

    @Override
    public void run() {
        // The overlay text is written only while no step has been taken, and textPending stops it
        // being written again until a positive step clears the flag.
        if (holder.owner.pendingStep == 0 || holder.owner.pendingStep != holder.owner.targetStep) {
            if (holder.owner.pendingStep == 0 && !holder.owner.textPending) {
                holder.owner.leftOverlay.setText(line.getDisplayTitle());
                holder.owner.textPending = true;
            }
            holder.owner.pendingStep = holder.owner.targetStep;
            if (holder.owner.pendingStep > 0) holder.owner.textPending = false;
        }

        // isFirstLine lets the opening line take the reset branch even if it is already leftLine,
        // and firstLineShown limits that to once.
        if (holder.owner.leftLine != line || (!holder.owner.firstLineShown && holder.owner.lyricInfo.isFirstLine(lineIndex))) {
            if (!holder.owner.firstLineShown && holder.owner.lyricInfo.isFirstLine(lineIndex)) {
                holder.owner.firstLineShown = true;
            }
            holder.owner.pendingStep = 0;
            holder.owner.targetStep = 0;
            holder.owner.resetSyncState();
            holder.owner.leftLine = line;
            holder.owner.leftOverlay.getLayoutParams().width = 0;
            holder.owner.leftOverlay.setTextColor(holder.owner.lineColors[holder.owner.leftLine.getLineCount()]);
            holder.owner.leftLabel.setTextColor(holder.owner.highlightColor);

            holder.owner.leftLabel.setText(line.getDisplayTitle());
            if (holder.owner.countdownView.getVisibility() == View.VISIBLE) holder.owner.setCountdownVisible(false);

            holder.owner.leftLabel.measure(0, 0);
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) holder.owner.leftLabel.getLayoutParams();
            int leftMargin = holder.owner.viewWidth * 5 / 100;
            leftParams.setMargins(leftMargin, 0, 0, 0);
            holder.owner.leftLabel.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) holder.owner.leftOverlay.getLayoutParams();
            overlayParams.setMargins(leftMargin, 0, 0, 0);
            holder.owner.leftOverlay.setLayoutParams(overlayParams);

            holder.owner.applyLine(line.getPosition(), holder.owner.leftLine.getLineCount(), holder.owner.leftLine.getCaption());
        }
    }
}
