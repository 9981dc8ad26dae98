package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bar of the karaoke screen with the playing song's title and singer, the song saved before it
 * and the number of songs in the machine's playlist.
 */
public class SongInfoBar extends LinearLayout {
	private final TextView titleView;
	private final TextView countView;
	private String currentSong = "";
	private String savedSong = "";
	private int sumSong;

	public SongInfoBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		titleView = new TextView(context);
		titleView.setTextColor(0xFFFFFFFF);
		countView = new TextView(context);
		countView.setTextColor(0xFFFFFF00);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(countView);
	}

	public void setSongInfo(String title, String artist) {
		titleView.setText(artist == null || artist.length() == 0 ? title : title + " - " + artist);
	}

	public void setCurrectSong(String song) {
		currentSong = song == null ? "" : song;
	}

	public String getCurrectSong() {
		return currentSong;
	}

	public void setSaveSong(String song) {
		savedSong = song == null ? "" : song;
	}

	public void setSumSong(int sum) {
		sumSong = sum;
		countView.setText(String.valueOf(sum));
	}

	public int getSumSong() {
		return sumSong;
	}
}
