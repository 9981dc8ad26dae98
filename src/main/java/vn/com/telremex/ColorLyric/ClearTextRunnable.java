/*
 * Blanks the owning activity's lyric display: both lyric rows and their highlight views get empty
 * text, and both lyric icons lose their images. Each view is null-checked first, and any exception
 * is printed instead of propagating, so running it when views are missing does not throw.
 */
package vn.com.telremex.ColorLyric;

final class ClearTextRunnable implements Runnable {
	final VideoPlayerActivity owner;

	ClearTextRunnable(VideoPlayerActivity instance) {
		owner = instance;
	}

	public final void run() {
		try {
			if (owner.leftLineText != null) {
				owner.leftLineText.setText("");
			}
			if (owner.leftLineHighlight != null) {
				owner.leftLineHighlight.setText("");
				// The highlight takes its width from the left row's layout params.
				owner.leftLineHighlight.getLayoutParams().width = owner.leftLineText.getLayoutParams().width;
			}
			if (owner.rightLineText != null) {
				owner.rightLineText.setText("");
			}
			if (owner.rightLineHighlight != null) {
				owner.rightLineHighlight.setText("");
				owner.rightLineHighlight.getLayoutParams().width = owner.rightLineText.getLayoutParams().width;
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
