/*
 * Handles ScoreCountTask's messages on the handler's thread: message 0 refreshes the score view
 * for an intermediate step, and message 1 refreshes it for the final value; other codes are
 * ignored.
 */
package app.telremex.Dialog.ScoreLayout;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class ScoreViewHandler extends Handler {
	final ScoreKaraokeView view;

	ScoreViewHandler(ScoreKaraokeView view) {
		this.view = view;
	}

	public final void handleMessage(Message message) {
		if(message.what == 0) {
			view.refreshScore();
			return;
		} else if(message.what == 1) {
			view.refreshScore();
			if(view.observer != null) {
				ScoreObserver localScoreObserver = view.observer;
				int score = view.score;
				List<Integer> scores = view.scores;
			}
		}
	}
}
