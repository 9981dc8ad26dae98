/*
 * Posted by PreparedListener 500 ms after preparation. It marks the video prepared and, when
 * iPlayVideoSamba is set, starts or pauses playback to match the control bar's pause view.
 */
package vn.com.telremex.ColorLyric;

final class PreparedDelayRunnable implements Runnable {
	final PreparedListener owner;

	PreparedDelayRunnable(PreparedListener preparedlistener) {
		owner = preparedlistener;
	}

	@Override
	public final void run() {
		owner.owner.videoPrepared = true;
		if (!owner.owner.iPlayVideoSamba)
			return;
		if (!owner.owner.controlBar.getPauseView()) {
			owner.owner.pauseVideo();
			return;
		} else {
			owner.owner.videoView.start();
			return;
		}
	}
}
