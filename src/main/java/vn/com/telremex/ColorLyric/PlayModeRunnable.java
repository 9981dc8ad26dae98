/*
 * Runnable that acts on the activity's countdownText. At "4" or "3" it clears countdownActive and
 * calls startTimer(0, 0); at "3", "2" or "1" it hides the counter and shows it again with that
 * text, so "3" does both.
 */
package vn.com.telremex.ColorLyric;

final class PlayModeRunnable implements Runnable {
    final LyricSyncTask2 this$0;

    PlayModeRunnable(LyricSyncTask2 updater) {
        this$0 = updater;
    }

    @Override
    public final void run() {
        if (this$0.activity.countdownText.equalsIgnoreCase("4") || this$0.activity.countdownText.equalsIgnoreCase("3")) {
            this$0.activity.countdownActive = false;
            this$0.activity.startTimer(0, 0);
        }
        if (this$0.activity.countdownText.equalsIgnoreCase("3") || this$0.activity.countdownText.equalsIgnoreCase("2") || this$0.activity.countdownText.equalsIgnoreCase("1")) {
            this$0.activity.hideCounter();
            this$0.activity.countdownActive = false;
            this$0.activity.showCounter(this$0.activity.countdownText);
        }
    }
}
