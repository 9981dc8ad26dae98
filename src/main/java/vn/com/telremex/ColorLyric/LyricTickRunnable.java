/*
 * Runnable run on each lyric tick that advances the LyricPlayer's displayed lyric from the current
 * position. When the lyric data is finished it ends the song; otherwise, once the lyric is ready,
 * it reads the position and looks up the track playing there. A position with no track, or past
 * the track's end, is checked only for the end markers. A position inside a track posts line
 * updaters to the first or second line view, schedules the next line once its offset is reached,
 * and posts a CountdownTask when the current word's text changes.
 */
package vn.com.telremex.ColorLyric;

final class LyricTickRunnable implements Runnable {
    final LyricPlayer owner;

    LyricTickRunnable(LyricPlayer player) {
        owner = player;
    }

    @Override
    public final void run() {
        try {
            if (owner.lyricData.finished) {
                owner.finishSong(false);
            } else if (owner.lyricReady) {
                int playerCurrentPosition = owner.readPosition(false, false);
                // A zero position or a pause skips the tick.
                if (playerCurrentPosition == 0 || owner.pausedAt != 0L) {
                    return;
                }
                LyricTrack currentTrack = owner.lyricData.getTrackAt(playerCurrentPosition);
                // Outside a track only the end markers act; any other line text returns with
                // nothing changed.
                if (currentTrack == null || playerCurrentPosition > currentTrack.getOffset() + currentTrack.getDuration()) {
                    LyricLine lyricLine = owner.lyricData.getLineAt(playerCurrentPosition);
                    if (lyricLine != null) {
                        String lyricText = lyricLine.text;
                        // "0" and "00" mark the end of the lyric
                        if (lyricText.equals("0") || lyricText.equals("00")) {
                            // songEnded makes the reset run only once. "0" then calls startSync
                            // with 1000 and 15000, while "00" finishes the song.
                            if (!owner.songEnded) {
                                owner.songEnded = true;
                                // Counters, texts and line flags are cleared so nothing from this
                                // lyric stays on screen or in the counters.
                                owner.elapsedTicks = 0;
                                owner.resetSyncState();
                                owner.lineCounter = 0;
                                owner.currentWordText = "";
                                owner.hideCounter();
                                owner.lastLineText = "";
                                owner.firstLineShown = false;
                                owner.secondLineShown = false;
                                owner.clearLyric();
                                if (lyricText.equals("0")) {
                                    owner.startSync(1000, 15000);
                                } else if (lyricText.equals("00")) {
                                    owner.finishSong(false);
                                }
                            }
                        } else {
                            return;
                        }
                    }
                } else {
                    // A track at position 0 goes to firstLineView with LeftLineUpdater; any other
                    // position goes to secondLineView with RightLineUpdater, each carrying the
                    // current position.
                    if (currentTrack != null && playerCurrentPosition >= currentTrack.getOffset()) {
                        if (currentTrack.getPosition() == 0) {
                            owner.firstLineView.post(new LeftLineUpdater(this, currentTrack, playerCurrentPosition));
                        } else {
                            owner.secondLineView.post(new RightLineUpdater(this, currentTrack, playerCurrentPosition));
                        }
                    }
                    // nextLinePending works in two steps: the else branch records a new next-line
                    // index and sets the flag, and a later tick posts the setter once that line's
                    // offset is reached, then clears the flag.
                    if (owner.nextLinePending) {
                        LyricTrack nextTrack = owner.lyricData.getNextLine(playerCurrentPosition);
                        if (nextTrack != null && playerCurrentPosition >= nextTrack.getOffset()) {
                            if (nextTrack.getPosition() == 0) {
                                owner.firstLineView.post(new LeftLineSetter(this, nextTrack));
                            } else {
                                owner.secondLineView.post(new RightLineSetter(this, nextTrack));
                            }
                            owner.nextLinePending = false;
                            owner.lineNumber = owner.lyricData.getNextLineTime(playerCurrentPosition);
                        }
                    } else {
                        int playerCurrentPosition2 = owner.lyricData.getNextLineIndex(playerCurrentPosition);
                        // -1 means no next line; an index equal to the stored one is not scheduled
                        // twice.
                        if (owner.nextLineIndex != playerCurrentPosition2 && playerCurrentPosition2 != -1) {
                            owner.nextLinePending = true;
                            owner.nextLineIndex = playerCurrentPosition2;
                        }
                    }
                    LyricLine lyricLine = owner.lyricData.getLineAt(playerCurrentPosition);
                    // currentWordText holds the last text sent, so CountdownTask is posted only
                    // when the line at the position changes.
                    if (lyricLine != null && !lyricLine.text.equals(owner.currentWordText)) {
                        owner.currentWordText = lyricLine.text;
                        owner.counterText = lyricLine.text;
                        owner.firstLineView.post(new CountdownTask(this));
                        return;
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception ends this tick without action.
            return;
        }
    }
}
