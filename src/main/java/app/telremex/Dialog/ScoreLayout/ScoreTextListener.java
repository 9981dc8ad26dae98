package app.telremex.Dialog.ScoreLayout;

/**
 * Receives the numeric score. ScoreTextUpdater uses it to choose a label.
 */
public interface ScoreTextListener {
	void onScoreChanged(int score);
}
