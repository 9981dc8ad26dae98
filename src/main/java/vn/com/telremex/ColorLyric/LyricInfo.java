package vn.com.telremex.ColorLyric;

import java.util.Collections;
import java.util.Comparator;

/**
 * A loaded colour lyric (Lyric.LyricParser builds it) and the time lookups the karaoke engine
 * makes on it. A line (LyricTrack) is shown from its offset for its duration and is sung from its
 * first word's start; words and the marker words ("4".."1" countdown, "0" restart, "00" end) are
 * also kept together in time order in song.lines.
 */
public final class LyricInfo {
	final LyricSong song;
	/** Set when the lyric holds no line at all: the song has nothing left to show. */
	boolean finished;

	public LyricInfo(LyricSong song) {
		this.song = song;
		// Words and markers are looked up by time, so they are kept in start order.
		Collections.sort(song.lines, new Comparator<LyricLine>() {
			@Override
			public int compare(LyricLine a, LyricLine b) {
				return a.startTime - b.startTime;
			}
		});
		this.finished = song.sections.isEmpty();
	}

	private static int singStart(LyricTrack track) {
		return track.getLines().isEmpty() ? track.getOffset() : track.getLines().get(0).startTime;
	}

	private int trackIndexAt(int time) {
		int index = -1;
		for (int i = 0; i < song.sections.size(); i++) {
			if (time >= singStart(song.sections.get(i))) {
				index = i;
			}
		}
		return index;
	}

	/** The line being sung at time, or null before the first one. */
	public final LyricTrack getTrackAt(int time) {
		int index = trackIndexAt(time);
		return index == -1 ? null : song.sections.get(index);
	}

	/** The last word (or marker) started at or before time, or null. */
	public final LyricLine getLineAt(int time) {
		LyricLine found = null;
		for (LyricLine line : song.lines) {
			if (time >= line.startTime) {
				found = line;
			}
		}
		return found;
	}

	/** Index of the line after the one sung at time, -1 when there is none. */
	public final int getNextLineIndex(int time) {
		int index = trackIndexAt(time) + 1;
		return index < song.sections.size() ? index : -1;
	}

	public final LyricTrack getNextLine(int time) {
		int index = getNextLineIndex(time);
		return index == -1 ? null : song.sections.get(index);
	}

	/** When the next line is shown, -1 when there is none. */
	public final int getNextLineTime(int time) {
		LyricTrack next = getNextLine(time);
		return next == null ? -1 : next.getOffset();
	}

	/** True while time falls within the first line. */
	public final boolean isFirstLine(int time) {
		if (song.sections.isEmpty()) {
			return false;
		}
		LyricTrack first = song.sections.get(0);
		return time >= first.getOffset() && time <= first.getOffset() + first.getDuration();
	}
}
