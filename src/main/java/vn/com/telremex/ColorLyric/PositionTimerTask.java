/*
 * Timer task that posts updateRunnable on every run. On every eleventh run it resets the tickCount
 * it shares with DelayedSeekTask and posts syncRunnable.
 */
package vn.com.telremex.ColorLyric;

import java.util.TimerTask;

final class PositionTimerTask extends TimerTask {
	final VideoPlayerActivity owner;

	PositionTimerTask(VideoPlayerActivity instance) {
		owner = instance;
	}

	public final void run() {
		owner.tickCount++;
		// A negative count also forces the reset.
		if (owner.tickCount < 0 || owner.tickCount > 10) {
			owner.tickCount = 0;
			this.owner.syncHandler.post(this.owner.syncRunnable);
		}
		this.owner.updateHandler.post(this.owner.updateRunnable);
	}
}
