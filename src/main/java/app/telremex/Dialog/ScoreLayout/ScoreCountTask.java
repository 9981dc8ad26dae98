/*
 * Timer task that counts a ScoreKaraokeView's displayed score up by 2 per run toward its target,
 * passing each step to the view's handler.
 */
package app.telremex.Dialog.ScoreLayout;

import java.util.TimerTask;

final class ScoreCountTask extends TimerTask {
	final ScoreKaraokeView view;

	ScoreCountTask(ScoreKaraokeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.currentScore = view.currentScore + 2;
		// Overshoot clamps to the target: for a target of 5 the text shows 2, 4, then 5, and
		// message 1 is sent before the task cancels itself.
		if(view.currentScore >= view.score) {
			view.currentScore = view.score;
			view.scoreText = new StringBuilder(String.valueOf(view.currentScore)).toString();
			view.handler.sendEmptyMessage(1);
			cancel();
		} else {
			view.scoreText = new StringBuilder(String.valueOf(view.currentScore)).toString();
			view.handler.sendEmptyMessage(0);
		}
	}
}
