/*
 * Runnable that shows the owning activity's controls through setControlsVisible(true).
 */
package vn.com.telremex.ColorLyric;

final class ShowControlsRunnable2 implements Runnable {
	final VideoPlayerActivity owner;

	ShowControlsRunnable2(VideoPlayerActivity instance) {
		owner = instance;
	}

	public final void run() {
		owner.setControlsVisible(true);
	}
}
