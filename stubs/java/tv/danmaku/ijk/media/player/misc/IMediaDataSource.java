/*
 * Stand-in for ijkplayer's IMediaDataSource: media bytes read at a position (MediaDataSourceAdapter
 * hands the platform's calls on to it).
 */
package tv.danmaku.ijk.media.player.misc;

public interface IMediaDataSource {
	/** @return the number of bytes read, or -1 at the end */
	int readAt(long position, byte[] buffer, int offset, int size);

	long getSize();

	void close();
}
