/*
 * Deferred step of LyricStopCallback that calls refreshDatabase on the owner's activity when the
 * handler runs it.
 */
package vn.com.telremex.Touch.touchcontrol;

final class LyricStopDelayTask implements Runnable {
    final LyricStopCallback owner;

    LyricStopDelayTask(LyricStopCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.refreshDatabase();
    }
}
