/*
 * Reacts to the end of playback: unless the activity's iPlayVideoSamba flag is set, it restarts
 * playback through playVideo(null, false, false); with the flag set, completion does nothing.
 */
package vn.com.telremex.ColorLyric;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements
		IMediaPlayer.OnCompletionListener {

	final VideoPlayerActivity owner;
	
	CompletionListener(VideoPlayerActivity videoPlayerActivity) {
		owner = videoPlayerActivity;
	}

	@Override
	public final void onCompletion(IMediaPlayer player) {
		String debug = "=play video onCompletion==iPlayVideoSamba="
				+ owner.iPlayVideoSamba;
		if (!owner.iPlayVideoSamba)
			owner.playVideo(null, false, false);
	}
}
