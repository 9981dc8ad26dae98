package vn.com.telremex.Lyric;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the machine's lyrics and videos are read from, kept in the "LyricLoader" preferences:
 * whether the connected machine has a hard disk (its songs are then on the HDD share) and whether
 * the app is set to always connect to the HDD.
 */
public class LyricLoader {
	private final SharedPreferences prefs;

	public LyricLoader(Context context) {
		prefs = context.getSharedPreferences("LyricLoader", Context.MODE_PRIVATE);
	}

	public void setHasHdd(boolean hasHdd) {
		prefs.edit().putBoolean("hasHdd", hasHdd).commit();
	}

	public boolean isHasHdd() {
		return prefs.getBoolean("hasHdd", false) || prefs.getBoolean("everConnect", false);
	}

	public void setEverConnect(boolean everConnect) {
		prefs.edit().putBoolean("everConnect", everConnect).commit();
	}
}
