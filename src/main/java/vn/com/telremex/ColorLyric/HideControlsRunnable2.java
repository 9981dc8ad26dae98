/*
 * Runnable that hides the owning activity's controls through setControlsVisible(false).
 */
package vn.com.telremex.ColorLyric;

final class HideControlsRunnable2 implements Runnable {
	final VideoPlayerActivity owner;

	HideControlsRunnable2(VideoPlayerActivity instance) {
		owner = instance;
	}

	public final void run() {
		owner.setControlsVisible(false);
	}
}
