/*
 * Timer task that runs on the timer's thread and only posts an empty message, so that hide() runs
 * on the handler's thread.
 */
package vn.com.telremex.Touch.BlockCommand;

import java.util.TimerTask;

final class MessageDialogHideTask extends TimerTask {

    final MessageDialog owner;

    MessageDialogHideTask(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(0);
    }
}
