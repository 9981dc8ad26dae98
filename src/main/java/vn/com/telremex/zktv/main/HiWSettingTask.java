/*
 * Runnable that shows the msg_19 block message only when its command is "HIW_SETTING". Any other
 * command does nothing, and a null command throws NullPointerException.
 */
package vn.com.telremex.zktv.main;

import vn.com.hanhphuc.karremote.R;

final class HiWSettingTask implements Runnable {
    final KTVMainActivity activity;
    private final String command;

    HiWSettingTask(KTVMainActivity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public final void run() {
        if (command.equals("HIW_SETTING")) {
            activity.showBlockMessage(activity.getResources().getString(R.string.msg_19));
        }
    }
}
