package vn.com.telremex.Touch.playback;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import vn.com.telremex.model.SongItem;

/**
 * The favourite songs kept in SharedPreferences ("number,rank" entries in the order they were
 * starred). The song database keeps its own favourite table; the activity copies this list into
 * it (saveFavourites).
 */
public final class PlaybackController {

	private static SharedPreferences preferences;
	private static final String KEY = "favourites";

	public static void init(Context context) {
		preferences = context.getSharedPreferences("PlaybackController", Context.MODE_PRIVATE);
	}

	private static ArrayList<String> entries() {
		ArrayList<String> list = new ArrayList<String>();
		String value = preferences.getString(KEY, "");
		for (String entry : value.split(";")) {
			if (entry.length() > 0) {
				list.add(entry);
			}
		}
		return list;
	}

	/**
	 * Adds (favourite true) or removes the song with this number and rank.
	 */
	public static void setFavourite(boolean favourite, String songId, int rank) {
		ArrayList<String> list = entries();
		String entry = songId + "," + rank;
		list.remove(entry);
		if (favourite) {
			list.add(entry);
		}
		StringBuilder value = new StringBuilder();
		for (String item : list) {
			value.append(item).append(';');
		}
		preferences.edit().putString(KEY, value.toString()).commit();
	}

	public static ArrayList<SongItem> getQueue() {
		ArrayList<SongItem> songs = new ArrayList<SongItem>();
		for (String entry : entries()) {
			String[] parts = entry.split(",");
			SongItem song = new SongItem();
			song.songId = Integer.parseInt(parts[0]);
			song.groupId = song.songId;
			song.rank = Integer.parseInt(parts[1]);
			songs.add(song);
		}
		return songs;
	}
}
