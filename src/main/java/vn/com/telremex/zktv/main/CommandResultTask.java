/*
 * Runnable that acts on a command string. "CMD_BLAHBLAH" shows a two-part block message built from
 * msg_15 and msg_15a. Any other string sets MyApplication.commandBusy, and ResetCommandFlagTask
 * clears it again.
 */
package vn.com.telremex.zktv.main;

import android.os.Handler;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

final class CommandResultTask implements Runnable {
    final KTVMainActivity activity;
    private final String command;

    CommandResultTask(KTVMainActivity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public final void run() {
        // command must be non-null, because equals is called on it.
        if (command.equals("CMD_BLAHBLAH")) {
            activity.showBlockMessage(
                    new StringBuilder(String.valueOf(activity.getResources().getString(R.string.msg_15)))
                            .append("...\n")
                            .append(activity.getResources().getString(R.string.msg_15a))
                            .toString());
        } else {
            // Flag stays set for one second
            MyApplication.commandBusy = true;
            new Handler().postDelayed(new ResetCommandFlagTask(this), 1000L);
        }
    }
}
