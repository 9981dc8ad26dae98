/*
 * Reacts to a command string. CMD_BLAHBLAH shows a two-part message. Any other command sets
 * MyApplication.ignoreCommand and clears it one second later through ResetBusyFlagRunnable.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

final class CommandRunnable implements Runnable {
	final TouchMainActivity activity;

	private final String command;

	CommandRunnable(TouchMainActivity activity, String command) {
		this.activity = activity;
		this.command = command;
	}

	@Override
	public void run() {
		if (command.equals("CMD_BLAHBLAH")) {
			activity.showMessage(activity.getResources().getString(R.string.msg_15) + "...\n" + activity.getResources().getString(R.string.msg_15a));
		} else {
			MyApplication.ignoreCommand = true;
			// The no-argument Handler constructor needs a looper on the calling thread.
			new Handler().postDelayed(new ResetBusyFlagRunnable(this), 1000);
		}
	}
}
