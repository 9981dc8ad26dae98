/*
 * Runnable that hides the owning activity's controls by calling setControlsVisible(false).
 */
package vn.com.telremex.ColorLyric;

final class HideOverlayRunnable implements Runnable {
	final VideoPlayerActivity owner;

	HideOverlayRunnable(VideoPlayerActivity instance) {
		owner = instance;
	}

	public final void run() {
		owner.setControlsVisible(false);
	}
}
