/*
 * Runnable that hides the player's controls by calling setControlsVisible(false) on the
 * LyricPlayer it holds.
 */
package vn.com.telremex.ColorLyric;

final class HideControlsDelayedRunnable implements Runnable {
    final LyricPlayer this$0;

    HideControlsDelayedRunnable(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void run() {
        this$0.setControlsVisible(false);
    }
}
