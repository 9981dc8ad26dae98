/*
 * Runnable that computes how far the current lyric line should be highlighted. It reads the
 * playback position, picks the active line group (right, left or next) and finds the current line
 * in it. Elapsed time becomes a step, which is written to the owner's targetStep and maxStep, and
 * then the matching overlay is highlighted. The line updaters read targetStep on their own ticks.
 */
package vn.com.telremex.ColorLyric;

final class LyricSyncTask implements Runnable {
    final LyricPlayer lyricView;

    LyricSyncTask(LyricPlayer lyricView) {
        this.lyricView = lyricView;
    }

    private boolean syncLyricPosition() {
        try {
            int position = lyricView.readPosition(true, true);
            // Nothing is computed while a seek is pending, while sync is paused, or when the
            // position is not positive.
            if (lyricView.pendingSeekMs != 0) return false;
            if (lyricView.syncPaused) return false;
            if (position <= 0) return false;

            // The right side is used once its first line has started, the left side before that,
            // and the next line overrides both once its start has passed.
            LyricTrack activeSide = lyricView.rightLine;
            if (activeSide == null || position < activeSide.getLines().get(0).startTime) {
                activeSide = lyricView.leftLine;
            }
            if (lyricView.nextLine != null && position >= lyricView.nextLine.getLines().get(0).startTime) {
                activeSide = lyricView.nextLine;
            }

            if (activeSide == null) return false;

            int currentIndex = activeSide.findLineIndex(position);
            int counterValue = 0;
            try { counterValue = Integer.parseInt(lyricView.counterText); } catch (Exception e) { }

            if (currentIndex == -1) return false;

            if (lyricView.counterEnabled && counterValue <= 1) {
                lyricView.showCounter("");
            }

            LyricLine currentLine = activeSide.getLines().get(currentIndex);
            lyricView.isLastLine = (currentIndex == activeSide.getLines().size() - 1);

            float unitSize = currentLine.positionY;
            int lineDuration = currentLine.endTime - currentLine.startTime;

            // With positionY 40 on a line that is not the last, the range is 44. At 500 ms into a
            // 1000 ms line, (int)(500 * 1.1 * 44 / 1000) = 24, to which positionX is added. The
            // factor 1.1 reaches the full range early, and the clamp below caps the step there.
            float scrollRange = lyricView.isLastLine ? unitSize + 15.0f : unitSize + 4;
            float scrollStep = 0;

            if (lyricView.isLastLine && lineDuration > 1500) lineDuration = 1500;

            if (lineDuration > 0) {
                scrollStep = (int) ((position - currentLine.startTime) * (1.1f * scrollRange) / lineDuration);
            }

            if (scrollStep < 0) scrollStep = 0;
            else if (scrollStep >= scrollRange) scrollStep = scrollRange;

            lyricView.targetStep = (int) (scrollStep + currentLine.positionX);
            lyricView.maxStep = (int) (currentLine.positionX + scrollRange);

            // Before the first line is shown, steps at or below threshold are ignored unless
            // either value is zero.
            if (!lyricView.firstLineShown && lyricView.targetStep <= lyricView.threshold
                    && lyricView.targetStep != 0 && lyricView.threshold != 0) {
                return false;
            } else if (lyricView.targetStep >= lyricView.maxStep) {
                lyricView.targetStep = lyricView.maxStep;
            }

            // Only highlight when the overlay already shows the active line's text
            if (activeSide.getPosition() % 2 == 0) {
                if (!activeSide.getDisplayTitle().equals(lyricView.leftOverlay.getText().toString())) {
                    return false;
                } else {
                    lyricView.highlightText(lyricView.leftOverlay);
                }
            } else {
                if (!activeSide.getDisplayTitle().equals(lyricView.rightOverlay.getText().toString())) {
                    return false;
                } else {
                    lyricView.highlightText(lyricView.rightOverlay);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void run() {
        try { syncLyricPosition(); } catch (Exception e) { }
    }
}
