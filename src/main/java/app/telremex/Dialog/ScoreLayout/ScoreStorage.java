/*
 * Persists integer scores by index in the "ScoreValue" preferences, using one key per index.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.content.SharedPreferences;

public final class ScoreStorage {
	private SharedPreferences preferences;

	public ScoreStorage(Context context) {
		preferences = context.getSharedPreferences("ScoreValue", 0);
	}

	public final int getScore(int number) {
		// A missing key reads as 0, so unset slots count as a score of 0.
		return preferences.getInt("score-" + number, 0);
	}

	public final void setScore(int number, int score) {
		// commit writes synchronously on every call.
		preferences.edit().putInt("score-" + number, score).commit();
	}
}
