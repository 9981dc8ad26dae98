/*
 * Holds a song's lyrics: LyricTrack sections, a flat list of LyricLine words, string tags and a
 * currentLine reference. Each add method recreates its list if it was set to null, then appends,
 * so order and duplicates are kept.
 */
package vn.com.telremex.ColorLyric;

import java.util.ArrayList;

public final class LyricSong {
	LyricLine currentLine;
	private String album = "";
	private String artist = "";
	ArrayList<LyricTrack> sections = new ArrayList<LyricTrack>();
	private ArrayList<String> tags = new ArrayList<String>();
	private String title = "";
	private String genre = "";
	ArrayList<LyricLine> lines = new ArrayList<LyricLine>();

	public final void addSection(LyricTrack section) {
		if (sections == null) {
			sections = new ArrayList<LyricTrack>();
		}
		sections.add(section);
	}

	public final void addLine(LyricLine line) {
		if (lines == null) {
			lines = new ArrayList<LyricLine>();
		}
		lines.add(line);
	}

	public final void addTag(String tag) {
		if (tags == null) {
			tags = new ArrayList<String>();
		}
		tags.add(tag);
	}
}
