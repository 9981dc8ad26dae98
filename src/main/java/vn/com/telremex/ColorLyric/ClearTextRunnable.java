package vn.com.telremex.ColorLyric;

final class ClearTextRunnable implements Runnable {
	final VideoPlayerActivity owner;

	ClearTextRunnable(VideoPlayerActivity instance) {
		owner = instance;
	}

	/**
	 * Clears lyric text and icons, and skips views that are null.
	 */
	public final void run() {
		try {
			if (owner.firstLyricView != null) {
				owner.firstLyricView.setText("");
			}
			if (owner.firstLyricOverlay != null) {
				owner.firstLyricOverlay.setText("");
				// Overlay widths are reset to match their base views. A null base view throws
				// here, and the catch then stops the remaining clears.
				owner.firstLyricOverlay.getLayoutParams().width = owner.firstLyricView.getLayoutParams().width;
			}
			if (owner.secondLyricView != null) {
				owner.secondLyricView.setText("");
			}
			if (owner.secondLyricOverlay != null) {
				owner.secondLyricOverlay.setText("");
				owner.secondLyricOverlay.getLayoutParams().width = owner.secondLyricView.getLayoutParams().width;
			}
			if (owner.firstLyricIcon != null) {
				owner.firstLyricIcon.setImageDrawable(null);
			}
			if (owner.secondLyricIcon != null) {
				owner.secondLyricIcon.setImageDrawable(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
