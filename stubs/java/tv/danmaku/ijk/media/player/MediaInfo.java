/*
 * Stand-in for ijkplayer's MediaInfo: which player engine plays the media.
 */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
	public String mMediaPlayerName;
}
