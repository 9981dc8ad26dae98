package vn.com.telremex.ColorLyric;

/**
 * One sung word (syllable) of a lyric line: its text, start and end time in ms. positionX and
 * positionY are its x offset and width in pixels on the row, measured when the line is shown.
 * LyricTrack.findLineIndex compares against startTime.
 */
public final class LyricLine {
	int endTime;
	float positionX;
	float positionY;
	int startTime;
	String text;

	public LyricLine(String text, int startTime, int endTime) {
		this.text = text;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
