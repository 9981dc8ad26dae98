package vn.com.telremex.ColorLyric;

import vn.com.telremex.application.TokenListener;
import vn.com.telremex.samba.VideoUrlResolver;

final class SambaLinkListener implements TokenListener {
	final VideoPlayerActivity owner;

	SambaLinkListener(VideoPlayerActivity instance) {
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
			owner.placeholderView.setVisibility(8);
			owner.songInfoBar.setCurrectSong(owner.currentSong);
			owner.songInfoBar.setSaveSong(owner.savedSong);
			owner.songInfoBar.setVisibility(0);
			owner.leftLineText.setText("");
			owner.rightLineText.setText("");
			owner.lyricContainer.setVisibility(0);
			owner.applyDisplayMode(owner.displayMode);
		} else {
			// This check runs before the rewrite, so such paths never reach substring or the
			// resolver.
			if (link.contains("emulated")) {
				owner.onLinkFailed();
				return;
			}
			// Drops the first 26 characters of the path and prefixes the share root, e.g. a
			// 30-character path keeps its last 4. A path shorter than 26 characters makes
			// substring throw StringIndexOutOfBoundsException.
			link = "smb://;root:root@" + owner.serverAddress + "/HDD/"
					+ link.substring(26);
			owner.iPlayVideoSamba = true;
			VideoUrlResolver resolver = owner.smbResolver;
			link = VideoUrlResolver.resolveUrl(link);
			owner.playVideo(link, true, false);
			owner.setControlsVisible(false);
			owner.placeholderView.setVisibility(8);
			owner.songInfoBar.setCurrectSong(owner.currentSong);
			owner.songInfoBar.setSaveSong(owner.savedSong);
			owner.songInfoBar.setVisibility(0);
			owner.leftLineText.setText("");
			owner.rightLineText.setText("");
			owner.lyricContainer.setVisibility(0);
			owner.applyDisplayMode(owner.displayMode);
		}
	}
}
