package vn.com.telremex.ColorLyric;

final class ShowControlsRunnable implements Runnable {
    final LyricPlayer this$0;

    ShowControlsRunnable(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void run() {
        // Passes true to setControlsVisible; HideControlsRunnable passes false.
        this$0.setControlsVisible(true);
    }
}
