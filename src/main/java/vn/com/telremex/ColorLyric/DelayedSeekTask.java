/*
 * Timer task that adds the wall-clock ms since the last tick to the activity's tickCount. Once the
 * total reaches delayMillis, it ends the sync wait, starts lyric sync, resumes video if the pause
 * view is set, and schedules lyric updates.
 */
package vn.com.telremex.ColorLyric;

import java.util.TimerTask;

final class DelayedSeekTask extends TimerTask {
	final VideoPlayerActivity owner;
	private final int delayMillis;

	DelayedSeekTask(VideoPlayerActivity instance, int delay) {
		owner = instance;
		delayMillis = delay;
	}

	public final void run() {
		long now = System.currentTimeMillis();
		// E.g. a tickCount of 400 with the last tick 250 ms ago gives 650.
		owner.tickCount = (int) (((long) owner.tickCount) + (now - owner.lastTickTime));
		owner.lastTickTime = now;
		if (owner.tickCount >= delayMillis) {
			owner.waitingForSync = false;
			owner.startLyricSync();
			if (owner.controlBar.getPauseView()) {
				owner.videoView.start();
			}
			owner.scheduleLyricUpdate();
		}
	}
}
