package vn.com.telremex.ColorLyric;

final class HideControlsRunnable implements Runnable {
    final LyricPlayer this$0;

    HideControlsRunnable(LyricPlayer player) {
        this$0 = player;
    }

    @Override
    public final void run() {
        LyricPlayer.access$7000(this$0, false);
    }
}
