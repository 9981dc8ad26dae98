/*
 * Holds one lyric section: an ordered list of LyricLine words, plus caption, title, duration, line
 * count, offset, position and speed, each set through its own setter. findLineIndex maps a
 * playback time to a word in that list.
 */
package vn.com.telremex.ColorLyric;

import java.util.ArrayList;

public final class LyricTrack {
	public static int MODE_ALL = 2;
	public static int MODE_OFF = 0;
	public static int MODE_SINGLE = 1;
	private String caption;
	private int duration;
	private ArrayList<LyricLine> lines = new ArrayList<LyricLine>();
	private int lineCount;
	private int offset;
	private int position;
	private float speed;
	private String title;

	public final void addLine(LyricLine line) {
		if (lines == null) {
			lines = new ArrayList<LyricLine>();
		}
		lines.add(line);
	}

	/**
	 * Scans every line and keeps the last index whose startTime is at or before time. It returns
	 * -1 when the list is empty or time precedes every start. Starts of 0, 500 and 900 with a time
	 * of 600 give 1. The scan never stops early, so with unsorted starts it returns the last match
	 * in list order.
	 */
	public final int findLineIndex(int time) {
		int index = -1;
		for (int i = 0; i < lines.size(); i++) {
			if (time >= lines.get(i).startTime) {
				index = i;
			}
		}
		return index;
	}

	public final String getCaption() {
		return caption;
	}

	public final String getDisplayTitle() {
		// Prefixes a space, and a null title yields " null".
		return " " + title;
	}

	public final int getDuration() {
		return duration;
	}

	public final ArrayList<LyricLine> getLines() {
		return lines;
	}

	public final int getLineCount() {
		return lineCount;
	}

	public final int getOffset() {
		return offset;
	}

	public final int getPosition() {
		return position;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
}
