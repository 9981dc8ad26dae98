/*
 * Runnable that switches the lyric area between karaoke mode and control mode. Mode 0 with
 * lyricVisible restarts lyrics, blanking the line first if a reset is pending or the video is not
 * playing. Any other case stops lyrics, shows the panel and controls, sets a black stroke and
 * removes any greeting left by LyricTitleInitializer.
 */
package vn.com.telremex.ColorLyric;

final class LyricViewRefresher implements Runnable {
  final VideoPlayerActivity activity;

  private final int mode;

  LyricViewRefresher(VideoPlayerActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }
  
  @Override
  public final void run() {
    try {
      if (this.mode == 0 && this.activity.lyricVisible) {
        if (this.activity.lyricReset || !this.activity.videoView.isPlaying())
          this.activity.showLyricLine((LyricLine)null, false, false); 
        this.activity.startLyric();
      } else {
        this.activity.stopLyric();
        this.activity.clearLyricView();
        this.activity.inviteView.setVisibility(4);
        this.activity.panelView.setVisibility(0);
        // -16777216 is 0xFF000000, opaque black.
        this.activity.firstLineView.setStrokeColor(-16777216);
        this.activity.secondLineView.setStrokeColor(-16777216);
        // Clear the lines if they still show the greeting
        if (this.activity.firstLineView.getText().toString().equals("  " + this.activity.greetingLine1 + "  ") || this.activity.secondLineView.getText().toString().equals("  " + this.activity.greetingLine2 + "  ")) {
          this.activity.firstLineView.setText("");
          this.activity.secondLineView.setText("");
        } 
        // The optional view comes back only if optionalViewShown is set.
        if (this.activity.optionalViewShown) {
          this.activity.optionalView.setVisibility(0);
        } else {
          this.activity.optionalView.setVisibility(4);
        } 
        this.activity.controlView.setVisibility(0);
      } 
    } catch (Exception exception) {}
  }
}
