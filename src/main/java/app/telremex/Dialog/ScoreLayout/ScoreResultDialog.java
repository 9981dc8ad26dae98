/*
 * Shows a karaoke score result and maintains a persistent top-five high-score list. The
 * constructor merges the new score into the stored list and saves it right away, before the dialog
 * is shown. The inherited show lifecycle then inflates one of two layouts and fills the five rank
 * rows in the flower layout. When the show animation ends, it hands the score and the list to the
 * score view.
 */
package app.telremex.Dialog.ScoreLayout;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.com.hanhphuc.karremote.R;

public final class ScoreResultDialog extends BaseDialog {
	private boolean useFlowerLayout;

	int total;

	int score;

	private ScoreKaraokeView scoreView;

	private List<Integer> scores;

	/**
	 * total is the auto-dismiss delay in ms. The score joins the top-5 list kept in the prefs
	 * "ScoreValue" (keys score-0 to score-4, highest first).
	 */
	public ScoreResultDialog(Context context, Window window, int score, int total, boolean useFlowerLayout) {
		super(context, window);
		this.score = score;
		this.total = total;
		this.useFlowerLayout = useFlowerLayout;
		ScoreStorage storage = new ScoreStorage(context);
		scores = new ArrayList<Integer>();
		for(int i = 0; i < 5; i++) {
			scores.add(storage.getScore(i));
		}
		scores.add(score);
		// Sorts the six values in descending order, so the lowest sits at index 5; equal scores
		// stay as separate entries.
		Collections.sort(scores, Collections.reverseOrder());
		// The int literal selects remove(int index), dropping the lowest value; e.g. stored
		// 90,80,70,0,0 plus 85 leaves 90,85,80,70,0.
		scores.remove(5);
		for(int i = 0; i < 5; i++) {
			storage.setScore(i, scores.get(i));
		}
	}

	@Override
	protected final int getAutoDismissDelay() {
		return total;
	}

	@Override
	protected final int getLayoutId() {
		return useFlowerLayout ? R.layout.dialog_score_222 : R.layout.dialog_score;
	}

	@Override
	protected final View setupView(View view) {
		scoreView = (ScoreKaraokeView) view.findViewById(R.id.ScoreView);
		// The size check always holds after the constructor, so in the flower layout ranks 1 to 5
		// receive the list in order.
		if(useFlowerLayout && scores != null && scores.size() == 5) {
			ScoreItem item0 = (ScoreItem) view.findViewById(R.id.item00);
			ScoreItem item1 = (ScoreItem) view.findViewById(R.id.item01);
			ScoreItem item2 = (ScoreItem) view.findViewById(R.id.item02);
			ScoreItem item3 = (ScoreItem) view.findViewById(R.id.item03);
			ScoreItem item4 = (ScoreItem) view.findViewById(R.id.item04);
			item0.setScoreTexts(1, (int) scores.get(0));
			item1.setScoreTexts(2, (int) scores.get(1));
			item2.setScoreTexts(3, (int) scores.get(2));
			item3.setScoreTexts(4, (int) scores.get(3));
			item4.setScoreTexts(5, (int) scores.get(4));
		}
		return view;
	}

	@Override
	protected final void onShown() {
		scoreView.showScore(score, scores);
	}

	@Override
	protected final void onHide() {
		scoreView = null;
	}

}
