/*
 * Runnable that sets the activity's noticeView visibility to 8, which is View.GONE, removing it
 * from layout.
 */
package vn.com.telremex.ColorLyric;

final class HideViewRunnable implements Runnable {
    final VideoPlayerActivity this$0;

    HideViewRunnable(VideoPlayerActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void run() {
        this$0.noticeView.setVisibility(8);
    }
}
