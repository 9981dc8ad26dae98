/*
 * On each timer run, advances the fragment's pager one page when a pager exists, then stamps the
 * shared action time and bumps the scroll step.
 */
package vn.com.telremex.Touch.song;

import java.util.TimerTask;

// Periodically requests the next page of songs.
final class AutoScrollTask extends TimerTask {

    final ScreenFragment owner;

    AutoScrollTask(ScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.songPager == null) {
            return;
        }
        owner.songPager.nextPage();
        owner.lastActionTime = System.currentTimeMillis();
        owner.scrollStep++;
    }
}
