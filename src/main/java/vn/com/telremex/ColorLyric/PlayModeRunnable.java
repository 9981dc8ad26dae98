package vn.com.telremex.ColorLyric;

/**
 * Acts on the countdown text. "3" matches both branches, so it runs both helpers, while "4" runs
 * only the first branch.
 */
final class PlayModeRunnable implements Runnable {
    final LyricUpdater this$0;

    PlayModeRunnable(LyricUpdater updater) {
        this$0 = updater;
    }

    @Override
    public final void run() {
        if (this$0.activity.countdownText.equalsIgnoreCase("4") || this$0.activity.countdownText.equalsIgnoreCase("3")) {
            this$0.activity.countdownActive = false;
            VideoPlayerActivity.access$5700(this$0.activity, 0, 0);
        }
        if (this$0.activity.countdownText.equalsIgnoreCase("3") || this$0.activity.countdownText.equalsIgnoreCase("2") || this$0.activity.countdownText.equalsIgnoreCase("1")) {
            VideoPlayerActivity.access$1100(this$0.activity);
            this$0.activity.countdownActive = false;
            VideoPlayerActivity.access$12700(this$0.activity, this$0.activity.countdownText);
        }
    }
}
