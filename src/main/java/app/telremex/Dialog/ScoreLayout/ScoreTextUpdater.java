/*
 * Maps a numeric score to one of four rating strings and sets it on the state score view, using
 * the group's resources.
 */
package app.telremex.Dialog.ScoreLayout;

import vn.com.hanhphuc.karremote.R;

final class ScoreTextUpdater implements ScoreTextListener {
	private final StateScoreView scoreView;

	final MainScoreViewGroup group;

	ScoreTextUpdater(MainScoreViewGroup group, StateScoreView scoreView) {
		this.group = group;
		this.scoreView = scoreView;
	}

	public final void onScoreChanged(int score) {
		// The bands are below 60, 60 to 79, 80 to 89, and 90 and up; e.g. 85 picks dialog_score_2,
		// and a negative score picks the first.
		if(score < 60) {
			this.scoreView.setTextScore(group.getResources().getString(R.string.dialog_score_0));
		} else if(score < 80) {
			this.scoreView.setTextScore(group.getResources().getString(R.string.dialog_score_1));
		} else if(score < 90) {
			this.scoreView.setTextScore(group.getResources().getString(R.string.dialog_score_2));
		} else {
			this.scoreView.setTextScore(group.getResources().getString(R.string.dialog_score_3));
		}
	}
}
