/*
 * Runnable that widens the karaoke highlight of the line being sung to match the playback
 * position. updateHighlight reads the position, picks the active LyricTrack (rightLine, leftLine,
 * or pendingLine once it has begun), finds the word under the position and turns the word's
 * elapsed time into a pixel width in highlightWidth. It then passes the left or right highlight
 * view, chosen by the track's position parity, to highlightText, but only while that view still
 * shows the track's title. Any exception ends the update quietly.
 */
package vn.com.telremex.ColorLyric;

final class LyricSyncRunnable implements Runnable {
    final VideoPlayerActivity this$0;

    LyricSyncRunnable(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    private boolean updateHighlight() {
        boolean flag;
        try {
            int i;
            i = this$0.readPosition(true, true);
            // No update while paused (pausedAt nonzero) or while the countdown is active; a
            // position of 0 or less also returns false.
            if (this$0.pausedAt != 0L || this$0.countdownActive) {
                flag = false;
            } else if (i <= 0) {
                flag = false;
            } else {
                LyricTrack track = this$0.rightLine;
                // rightLine applies only once the position reaches its first line's startTime;
                // before that, or when it is null, leftLine is used.
                if (track == null || i < ((LyricLine) track.getLines().get(0)).startTime) {
                    track = this$0.leftLine;
                }
                // pendingLine takes over as soon as its first startTime is reached.
                if (this$0.pendingLine != null && i >= ((LyricLine) this$0.pendingLine.getLines().get(0)).startTime) {
                    track = this$0.pendingLine;
                }
                if (track == null) {
                    flag = false;
                } else {
                    int wordIndex = track.findLineIndex(i);
                    int i1 = 0;
                    try {
                        // A countdownText that is not a number leaves i1 at 0.
                        i1 = Integer.parseInt(this$0.countdownText);
                    } catch (Exception e1) {
                    }
                    if (wordIndex == -1) {
                        flag = false;
                    } else {
                        // A visible countdown at 1 or below, or non-numeric, is cleared with an
                        // empty text.
                        if (this$0.countdownVisible && i1 <= 1) {
                            this$0.showCounter("");
                        }
                        LyricLine word = (LyricLine) track.getLines().get(wordIndex);
                        // The track's final word gets 15 extra pixels instead of 4 and a duration
                        // capped at 1500 ms; the word's positionY serves as its width.
                        this$0.lastWord = wordIndex == track.getLines().size() - 1;
                        float width;
                        float f1;
                        int duration;
                        width = word.positionY;
                        duration = word.endTime - word.startTime;
                        if (this$0.lastWord) {
                            f1 = width + 15.0f;
                            if (duration > 1500) {
                                duration = 1500;
                            }
                        } else {
                            f1 = width + 4.0f;
                        }
                        float f3;
                        float f2;
                        // progress of the current word, scaled to its width
                        f2 = duration > 0 ? (int) ((i - word.startTime) * (1.1f * f1) / (float) duration) : 0.0f;
                        // For example, positionY 100 on a middle word gives f1 104; 250 ms into a
                        // 500 ms word, f2 = (int)(250 * 114.4 / 500) = 57. The 1.1 factor makes f2
                        // reach f1 before the word ends, and the clamp keeps f3 within 0 to f1.
                        if (f2 < 0.0f) {
                            f3 = 0.0f;
                        } else if (f2 >= f1) {
                            f3 = f1;
                        } else {
                            f3 = f2;
                        }
                        // positionX is added to the clamped progress, and targetHighlightWidth is
                        // the value when the word is fully filled.
                        this$0.highlightWidth = (int) (f3 + word.positionX);
                        this$0.targetHighlightWidth = (int) (word.positionX + f1);
                        // Once the lyric has started this always proceeds; before that, it
                        // proceeds only if the width passes highlightThreshold or either value is
                        // 0.
                        if (this$0.lyricStarted || this$0.highlightWidth > this$0.highlightThreshold || this$0.highlightWidth == 0 || this$0.highlightThreshold == 0) {
                            if (this$0.highlightWidth >= this$0.targetHighlightWidth) {
                                this$0.highlightWidth = this$0.targetHighlightWidth;
                                // When the last word is fully filled the highlight jumps to the
                                // whole measured line width, covering any gap after the final
                                // word.
                                if (this$0.lastWord) {
                                    if (track.getPosition() % 2 == 0) {
                                        this$0.highlightWidth = this$0.leftLineWidth;
                                    } else {
                                        this$0.highlightWidth = this$0.rightLineWidth;
                                    }
                                }
                            }
                            // Even track positions use the left views and odd ones the right.
                            if (track.getPosition() % 2 == 0) {
                                // If the view shows a different title, the line has been swapped
                                // and this stale update is dropped.
                                if (!track.getDisplayTitle().equals(this$0.leftLineHighlight.getText().toString())) {
                                    return false;
                                }
                                this$0.highlightText(this$0.leftLineHighlight);
                            } else {
                                if (!track.getDisplayTitle().equals(this$0.rightLineHighlight.getText().toString())) {
                                    return false;
                                }
                                this$0.highlightText(this$0.rightLineHighlight);
                            }
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    @Override
    public final void run() {
        try {
            // The boolean result is not used, and exceptions do not propagate.
            updateHighlight();
        } catch (Exception e) {
        }
    }
}
