package vn.com.telremex.Lyric;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import vn.com.telremex.ColorLyric.LyricInfo;
import vn.com.telremex.ColorLyric.LyricLine;
import vn.com.telremex.ColorLyric.LyricLoadCallback;
import vn.com.telremex.ColorLyric.LyricSong;
import vn.com.telremex.ColorLyric.LyricTrack;

/**
 * Reads a colour lyric (a file path or an http URL, UTF-8 text) in the background and hands the
 * parsed LyricInfo, or null when it cannot be read, to the callback. The text format, one record
 * a line, times in ms; blank lines and lines starting with '#' are skipped:
 * <pre>
 * L shown length row colour [singer]   a lyric line: shown from 'shown' for 'length' ms on row
 *                                      0 (left) or 1 (right), sung in colour 0..2
 * W start length text                  a word (syllable) of the last L line
 * M start text                         a marker: countdown "4".."1", "0" restart, "00" song end
 * </pre>
 */
public class LyricParser extends AsyncTask<String, Void, LyricInfo> {
	private final LyricLoadCallback callback;

	public LyricParser(LyricLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	protected LyricInfo doInBackground(String... paths) {
		InputStream in = null;
		try {
			if (paths[0] == null) {
				return null;
			}
			in = paths[0].startsWith("http") ? new URL(paths[0]).openStream() : new FileInputStream(paths[0]);
			return parse(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	protected void onPostExecute(LyricInfo info) {
		if (callback != null) {
			callback.onLyricLoaded(info);
		}
	}

	/** Parses the whole text; a malformed record throws. */
	public static LyricInfo parse(Reader reader) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		LyricSong song = new LyricSong();
		LyricTrack track = null;
		StringBuilder title = null;
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s+", line.startsWith("M") ? 3 : line.startsWith("W") ? 4 : 6);
			if (f[0].equals("L")) {
				track = new LyricTrack();
				track.setOffset(Integer.parseInt(f[1]));
				track.setDuration(Integer.parseInt(f[2]));
				track.setPosition(Integer.parseInt(f[3]));
				track.setLineCount(Integer.parseInt(f[4]));
				track.setCaption(f.length > 5 ? f[5] : "");
				track.setTitle("");
				title = new StringBuilder();
				song.addSection(track);
			} else if (f[0].equals("W") && track != null) {
				int start = Integer.parseInt(f[1]);
				LyricLine word = new LyricLine(f[3], start, start + Integer.parseInt(f[2]));
				track.addLine(word);
				song.addLine(word);
				title.append(title.length() == 0 ? "" : " ").append(f[3]);
				track.setTitle(title.toString());
			} else if (f[0].equals("M")) {
				song.addLine(new LyricLine(f[2], Integer.parseInt(f[1]), Integer.parseInt(f[1])));
			} else {
				throw new IOException("bad lyric record: " + line);
			}
		}
		return new LyricInfo(song);
	}
}
