/*
 * Handles a video link token. For an http link it resets the player, sets iPlayVideoSamba, plays
 * the link, hides the controls and placeholder, refreshes the song info bar, blanks both lyric
 * rows and reapplies the display mode. A null, empty or non-http link calls onLinkFailed.
 */
package vn.com.telremex.ColorLyric;

import vn.com.telremex.application.TokenListener;

final class FallbackLinkListener implements TokenListener {
	final VideoPlayerActivity owner;

	FallbackLinkListener(VideoPlayerActivity instance) {
		owner = instance;
	}

	@Override
	public final void onToken(String link) {
		String str = "=OnReceiverLyricVidLink==" + link;
		if (link == null || link.equals("")) {
			owner.onLinkFailed();
		} else if (link.startsWith("http")) {
			owner.resetPlayer();
			owner.iPlayVideoSamba = true;
			owner.playVideo(link, true, false);
			owner.setControlsVisible(false);
			// 8 is View.GONE and 0 is View.VISIBLE.
			owner.placeholderView.setVisibility(8);
			owner.songInfoBar.setCurrectSong(owner.currentSong);
			owner.songInfoBar.setSaveSong(owner.savedSong);
			owner.songInfoBar.setVisibility(0);
			owner.leftLineText.setText("");
			owner.rightLineText.setText("");
			owner.lyricContainer.setVisibility(0);
			owner.applyDisplayMode(owner.displayMode);
		} else {
			owner.onLinkFailed();
		}
	}
}
