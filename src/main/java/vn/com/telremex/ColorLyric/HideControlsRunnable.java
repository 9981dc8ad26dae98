/*
 * Runnable that calls setControlsVisible(false) on its LyricPlayer, hiding the controls each time
 * it runs.
 */
package vn.com.telremex.ColorLyric;

final class HideControlsRunnable implements Runnable {
    final LyricPlayer this$0;

    HideControlsRunnable(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void run() {
        this$0.setControlsVisible(false);
    }
}
