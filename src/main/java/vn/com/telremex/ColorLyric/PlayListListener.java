/*
 * Acts on a finished lyric load. When songId is 0, it calls playFromList with the info bar's
 * getSumSong(). A non-null lyric clears the view and is stored, then either goes to playHandler or
 * is loaded with a timer started. A null lyric calls onLinkFailed.
 */
package vn.com.telremex.ColorLyric;

final class PlayListListener implements LyricLoadCallback {
	final VideoPlayerActivity owner;

	PlayListListener(VideoPlayerActivity instance) {
		owner = instance;
	}

	@Override
	public final void onLyricLoaded(LyricInfo lyric) {
		if (owner.songId == 0) {
			owner.playFromList(owner.songInfoBar.getSumSong());
		} else if (lyric != null) {
			owner.clearLyricView();
			owner.lyricInfo = lyric;
			if (owner.waitForPlayer) {
				owner.playHandler.sendEmptyMessage(0);
			} else {
				owner.loadLyric();
				String str = "==iFrishcheckPLay==" + owner.firstCheckPlay;
				owner.startTimer(0, 15000);
			}
		} else {
			owner.onLinkFailed();
		}
	}
}
