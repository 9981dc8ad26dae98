/*
 * Runnable that, when run, sends an empty message with code 0 to the Handler it was built with, so
 * that handler's handleMessage does the work.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

final class PingHandlerTask implements Runnable {
    final DownloadCleaner owner;
    private final Handler handler;

    PingHandlerTask(DownloadCleaner owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.sendEmptyMessage(0);
    }
}
