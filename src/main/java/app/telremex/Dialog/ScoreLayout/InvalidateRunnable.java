/*
 * Runnable that requests a redraw of its ScoreKaraokeView by calling invalidate.
 */
package app.telremex.Dialog.ScoreLayout;

final class InvalidateRunnable implements Runnable {
	final ScoreKaraokeView view;

	InvalidateRunnable(ScoreKaraokeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.invalidate();
	}
}
