/*
 * Handles a video link token for local playback. After a leading "/external_storage" is stripped,
 * an http link is stored and played with playVideo(link, true, true), and the lyric screen is
 * shown with the current song name and singer. A null, empty or non-http link calls onLinkFailed.
 */
package vn.com.telremex.ColorLyric;

import vn.com.telremex.application.TokenListener;

final class LocalLinkListener implements TokenListener {
	final VideoPlayerActivity owner;

	LocalLinkListener(VideoPlayerActivity instance) {
		owner = instance;
	}

	@Override
	public final void onToken(String link) {
		String str = "=OnReceiverLyricVidLink==" + link;
		if (link == null || link.equals("")) {
			owner.onLinkFailed();
		} else {
			if (link.startsWith("/external_storage")) {
				link = link.replace("/external_storage", "");
			}
			if (link.startsWith("http")) {
				// Zeroing linkRetryCount and storing videoLink gives PlaybackErrorListener's retry
				// path a fresh count and this link to replay.
				owner.linkRetryCount = 0;
				owner.videoLink = link;
				owner.resetPlayer();
				owner.iPlayVideoSamba = true;
				owner.playVideo(link, true, true);
				owner.setControlsVisible(false);
				owner.placeholderView.setVisibility(8);
				owner.currentSong = owner.songName;
				owner.songInfoBar.setSongInfo(owner.songName, owner.songSinger);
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
}
