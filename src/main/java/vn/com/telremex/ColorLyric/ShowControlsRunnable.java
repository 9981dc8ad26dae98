package vn.com.telremex.ColorLyric;

final class ShowControlsRunnable implements Runnable {
    final LyricPlayer this$0;

    ShowControlsRunnable(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void run() {
        // Passes true to access$7000; HideControlsRunnable passes false.
        LyricPlayer.access$7000(this$0, true);
    }
}
