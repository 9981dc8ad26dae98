/*
 * After a seek, it calls afterSeek. Unless deviceType is 6 and localMode is on, it also pauses the
 * video and compares the position with the target timerPlayer + cntDelay. Within syncTolerance, it
 * starts any pending lyric sync and resumes if the pause view is set. Past the target it calls
 * resyncVideo; short of it, the video stays paused.
 */
package vn.com.telremex.ColorLyric;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import vn.com.telremex.application.MyApplication;

final class SeekCompleteListener implements
		IMediaPlayer.OnSeekCompleteListener {

	final VideoPlayerActivity owner;

	SeekCompleteListener(VideoPlayerActivity videoPlayerActivity) {
		owner = videoPlayerActivity;
	}

	@Override
	public final void onSeekComplete(IMediaPlayer player) {
		this.owner.afterSeek();
		String debug = "==setOnSeekCompleteListener=CurrentPosition="
				+ this.owner.getCurrentPosition() + "=isPlaying="
				+ this.owner.videoView.isPlaying() + "=timerPlayer="
				+ this.owner.timerPlayer + "=cntDelay=" + this.owner.cntDelay;
		if (MyApplication.deviceType != 6 || !MyApplication.localMode) {
			this.owner.videoView.pause();
			int i = this.owner.getCurrentPosition();
			// E.g. a target of 10000 + 300 with tolerance 200: position 10450 lies past the
			// target, so resyncVideo(10450, 10300) runs, while 10050 leaves the video paused.
			if (Math.abs(i
					- (this.owner.timerPlayer + this.owner.cntDelay)) < this.owner.syncTolerance) {
				if (this.owner.waitingForSync) {
					this.owner.startLyricSync();
					this.owner.waitingForSync = false;
					this.owner.scheduleLyricUpdate();
				}
				if (this.owner.controlBar.getPauseView()) {
					this.owner.resumeVideo();
					return;
				}
			} else if (i >= this.owner.timerPlayer + this.owner.cntDelay) {
				this.owner.resyncVideo(i, (this.owner.timerPlayer + this.owner.cntDelay));
				return;
			}
		}
	}
}
