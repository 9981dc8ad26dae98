package vn.com.telremex.Touch.touchcontrol;

/**
 * Posted by MidiDownloadTimerTask so that closeSearchInput runs on the UI thread.
 */
final class MidiRefreshRunnable implements Runnable {
    final MidiDownloadTimerTask outer;

    MidiRefreshRunnable(MidiDownloadTimerTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.activity.closeSearchInput();
    }
}
