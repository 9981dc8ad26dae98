/*
 * Stand-in for ijkplayer's TrackInfo (the fork returns it from getTrackInfo): one track of the
 * media, read from the platform player's track.
 */
package tv.danmaku.ijk.media.player.misc;

public class TrackInfo {
	private final int mTrackType;
	private final String mLanguage;

	public TrackInfo(android.media.MediaPlayer.TrackInfo track) {
		mTrackType = track.getTrackType();
		mLanguage = track.getLanguage();
	}

	public int getTrackType() {
		return mTrackType;
	}

	public String getLanguage() {
		return mLanguage;
	}
}
