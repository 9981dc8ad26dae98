/*
 * Seeds a saved top five in the "ScoreValue" preferences, builds a ScoreResultDialog with a score
 * of 75, and checks that the stored list stays sorted from highest to lowest.
 */
package app.telremex.Dialog.ScoreLayout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreResultDialogTest {

	@Test
	public void newScoreJoinsTopFiveAndLowestDropsOut() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("ScoreValue", 0);
		int[] old = { 90, 80, 70, 60, 50 };
		for (int i = 0; i < 5; i++) {
			prefs.edit().putInt("score-" + i, old[i]).commit();
		}
		new ScoreResultDialog(context, null, 75, 3000, true);
		// 75 goes in between 80 and 70, the scores below it move down one slot, and 50 drops out.
		int[] expected = { 90, 80, 75, 70, 60 };
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[i], prefs.getInt("score-" + i, -1));
		}
	}
}
