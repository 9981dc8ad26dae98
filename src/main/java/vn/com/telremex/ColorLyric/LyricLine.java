package vn.com.telremex.ColorLyric;

/**
 * Plain field holder. LyricTrack.findLineIndex compares against startTime.
 */
public final class LyricLine {
	int endTime;
	float positionX;
	float positionY;
	int startTime;
	String text;
}
