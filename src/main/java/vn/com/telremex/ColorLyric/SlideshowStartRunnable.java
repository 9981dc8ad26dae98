/*
 * Runnable that schedules the LyricPlayer's slideRunnable 20000 ms ahead and then shows
 * backgroundFlipper's next view.
 */
package vn.com.telremex.ColorLyric;

final class SlideshowStartRunnable implements Runnable {
    final LyricPlayer this$0;

    SlideshowStartRunnable(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void run() {
        this$0.slideHandler.postDelayed(this$0.slideRunnable, 20000L);
        this$0.backgroundFlipper.showNext();
    }
}
