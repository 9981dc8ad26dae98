/*
 * Handles player errors. With retryOnError set, it replays videoLink until linkRetryCount reaches
 * five, passing both flags back to playVideo. After that, or with retries off, it shows errorView,
 * hides the video view and calls onVideoError.
 */
package vn.com.telremex.ColorLyric;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlaybackErrorListener implements
		IMediaPlayer.OnErrorListener {

	final VideoPlayerActivity owner;
	private final boolean retryOnError;
	private final boolean keepState;
	
	PlaybackErrorListener(
			VideoPlayerActivity videoPlayerActivity, boolean flag, boolean flag1) {
		owner = videoPlayerActivity;
		retryOnError = flag;
		keepState = flag1;
	}

	@Override
	public final boolean onError(IMediaPlayer player, int what, int extra) {
		String debug = "playVideoDefault==setOnErrorListener=iPlayVideoSamba="
				+ this.owner.iPlayVideoSamba;
		if (retryOnError) {
			// Counts 0 through 4 allow a retry, so up to five replays follow the first failure.
			// LocalLinkListener resets the count to 0 when a new link arrives.
			if (this.owner.linkRetryCount < 5) {
				VideoPlayerActivity videoplayeractivity = this.owner;
				videoplayeractivity.linkRetryCount = videoplayeractivity.linkRetryCount + 1;
				debug = "SWITCH LINK -- " + this.owner.linkRetryCount;
				this.owner.playVideo(this.owner.videoLink, this.keepState,
						this.retryOnError);
			} else {
				this.owner.errorView.setVisibility(View.VISIBLE);
				this.owner.videoView.setVisibility(View.GONE);
				this.owner.onVideoError();
			}
		} else {
			this.owner.errorView.setVisibility(View.VISIBLE);
			this.owner.videoView.setVisibility(View.GONE);
			this.owner.onVideoError();
		}
		// Returning true reports the error as handled.
		return true;
	}
}
