/*
 * Timer task that, on each run from the timer thread, posts an empty message to the edit text's
 * handler so the redraw runs on that handler's thread.
 */
package vn.com.telremex.zktv.Keyboard;

import java.util.TimerTask;

final class BlinkTimerTask extends TimerTask {
    final MyEditText editText;

    BlinkTimerTask(MyEditText myEditText) {
        this.editText = myEditText;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.editText.invalidateHandler.sendEmptyMessage(0);
    }
}
