/*
 * Runnable that schedules slideRunnable on slideHandler 20000 ms ahead and then advances
 * backgroundFlipper to its next view.
 */
package vn.com.telremex.ColorLyric;

final class SlideshowNextRunnable implements Runnable {
    final VideoPlayerActivity this$0;

    SlideshowNextRunnable(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void run() {
        this$0.slideHandler.postDelayed(this$0.slideRunnable, 20000L);
        this$0.backgroundFlipper.showNext();
    }
}
