/*
 * Clears MyApplication.commandBusy when run; CommandResultTask posts it 1000 ms after setting the
 * flag, which ends the busy window.
 */
package vn.com.telremex.zktv.main;

import vn.com.telremex.application.MyApplication;

final class ResetCommandFlagTask implements Runnable {
    final CommandResultTask parent;

    ResetCommandFlagTask(CommandResultTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        MyApplication.commandBusy = false;
    }
}
