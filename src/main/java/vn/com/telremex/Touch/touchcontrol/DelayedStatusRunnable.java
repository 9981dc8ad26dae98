package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

final class DelayedStatusRunnable implements Runnable {
    final CountdownListener owner;

    DelayedStatusRunnable(CountdownListener el) {
        owner = el;
    }

    /**
     * Reconnects after the disconnect to the saved machine (the session's own record was cleared);
     * with none saved it stays disconnected.
     */
    public void run() {
        ((MyApplication) owner.activity.getApplication()).disconnect();
        if (((MyApplication) owner.activity.getApplication()).loadConnectedServer()) {
            ((MyApplication) owner.activity.getApplication()).connect();
        }
    }
}
