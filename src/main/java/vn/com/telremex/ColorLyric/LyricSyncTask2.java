/*
 * Runnable that syncs the two lyric line views with playback. It reads the activity's position and
 * finds the lyric track covering it. It then posts highlight or switch runnables to the view named
 * by the track's line slot, and queues the next line until its offset is reached. It also updates
 * the current line text. Past the tracks, a "0" or "00" marker line resets the shared activity
 * state once, then starts a timer or ends the song. All state lives in fields on the shared
 * VideoPlayerActivity, and any exception ends the tick silently.
 */
package vn.com.telremex.ColorLyric;

final class LyricSyncTask2 implements Runnable {
  final VideoPlayerActivity activity;

  LyricSyncTask2(VideoPlayerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    try {
      if (this.activity.lyricLoaded) {
        int position = this.activity.readPosition(false, false);
        // A position of 0 or a nonzero pausedAt means nothing is playing, so the tick does
        // nothing.
        if (position != 0 && this.activity.pausedAt == 0L) {
          LyricTrack lyricTrack = this.activity.lyricData.getTrackAt(position);
          // The track must still be running: with offset 5000 and duration 2000, positions up to
          // 7000 stay here and a later one falls to the marker branch.
          if (lyricTrack != null && position <= lyricTrack.getOffset() + lyricTrack.getDuration()) {
            if (lyricTrack != null && position >= lyricTrack.getOffset()) {
              // Line slot 0 is drawn in firstLineView; any other slot goes to secondLineView.
              if (lyricTrack.getPosition() == 0) {
                this.activity.firstLineView.post(new LyricLineHighlighter(this, lyricTrack, position));
              } else {
                this.activity.secondLineView.post(new LyricLineSwitcher(this, lyricTrack, position));
              } 
            } 
            // Two-phase handoff: the else branch arms nextLinePending when a new next index
            // appears, and this branch posts that line once the position reaches its offset, then
            // disarms the flag and records the following line's time.
            if (this.activity.nextLinePending) {
              LyricTrack nextTrack = this.activity.lyricData.getNextLine(position);
              if (nextTrack != null && position >= nextTrack.getOffset()) {
                if (nextTrack.getPosition() == 0) {
                  this.activity.firstLineView.post(new SecondLineUpdater(this, nextTrack));
                } else {
                  this.activity.secondLineView.post(new FirstLineUpdater(this, nextTrack));
                } 
                this.activity.nextLinePending = false;
                this.activity.nextLineTime = this.activity.lyricData.getNextLineTime(position);
              } 
            } else {
              int nextIndex = this.activity.lyricData.getNextLineIndex(position);
              // -1 means no next line, and matching the stored index keeps the same line from
              // being armed twice.
              if (this.activity.nextLineIndex != nextIndex && nextIndex != -1) {
                this.activity.nextLinePending = true;
                this.activity.nextLineIndex = nextIndex;
              } 
            } 
            LyricLine lyricLine = this.activity.lyricData.getLineAt(position);
            // Comparing with currentLineText posts PlayModeRunnable only when the line text
            // changes, not on every tick.
            if (lyricLine != null && !lyricLine.text.equals(this.activity.currentLineText)) {
              this.activity.currentLineText = lyricLine.text;
              this.activity.countdownText = lyricLine.text;
              this.activity.firstLineView.post(new PlayModeRunnable(this));
            } 
          } else {
            // Handles the marker lines "0" and "00" once past the lyric tracks
            LyricLine lyricLine = this.activity.lyricData.getLineAt(position);
            // songEnded makes this reset run once per marker, though the marker stays under the
            // position on later ticks.
            if (lyricLine != null && (lyricLine.text.equals("0") || lyricLine.text.equals("00")) && !this.activity.songEnded) {
              this.activity.songEnded = true;
              this.activity.lineCount = 0;
              this.activity.resetSyncState();
              this.activity.trackCount = 0;
              this.activity.currentLineText = "";
              this.activity.hideCounter();
              this.activity.lastText = "";
              this.activity.firstLineDone = false;
              this.activity.secondLineDone = false;
              this.activity.resetLyricViews();
              if (lyricLine.text.equals("0")) {
                // The "0" marker calls startTimer with 1000 and 15000. "00" ends the song unless
                // songStopped is set.
                this.activity.startTimer(1000, 15000);
              } else if (lyricLine.text.equals("00") && !this.activity.songStopped) {
                this.activity.onSongEnd();
                // Setting repeatCount to 2 keeps a later "00" from calling checkNewSong again
                // while the count stays nonzero.
                if (this.activity.repeatCount == 0) {
                  new StringBuilder("=checknewSong=OldtimerCounter=").append(this.activity.oldTimerCounter).append("=iRepeat=").append(this.activity.repeatCount).append("=timerPlayer=").append(this.activity.timerPlayer).toString();
                  this.activity.repeatCount = 2;
                  this.activity.checkNewSong(1000);
                } 
              } 
            } 
          } 
        } 
      } 
    } catch (Exception exception) {}
  }
}
