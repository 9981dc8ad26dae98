package vn.com.telremex.zktv.main;

import vn.com.telremex.application.MyApplication;

/**
 * Delayed task that sends command 11 after the
 * link dance command.
 */
final class LinkDanceDelayTask implements Runnable {
    // Reference to parent listener
    final LinkDanceListener owner;

    LinkDanceDelayTask(LinkDanceListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((MyApplication) owner.activity.getApplication())
                .sendCommand((byte) 11);
    }
}
