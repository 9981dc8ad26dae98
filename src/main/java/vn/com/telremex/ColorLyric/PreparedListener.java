/*
 * When the player is prepared, it stores the player on the activity, mutes both channels by
 * setting their volume to 0, and schedules PreparedDelayRunnable with a 500 ms delay.
 */
package vn.com.telremex.ColorLyric;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {
	final VideoPlayerActivity owner;
	PreparedListener(VideoPlayerActivity videoPlayerActivity) {
		owner = videoPlayerActivity;
	}

	@Override
	public final void onPrepared(IMediaPlayer player) {
		String debug = "==onPrepared=iPlayVideoSamba=" + this.owner.iPlayVideoSamba;
		this.owner.mediaPlayer = player;
		this.owner.mediaPlayer.setVolume(0.0F, 0.0F);
		// View.postDelayed runs the runnable on the UI thread.
		this.owner.rightLineText.postDelayed(new PreparedDelayRunnable(this), 500L);
	}
}
