/*
 * Clears MyApplication.ignoreCommand. CommandRunnable posts it one second after setting that flag.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.application.MyApplication;

final class ResetBusyFlagRunnable implements Runnable {
	final CommandRunnable owner;
	ResetBusyFlagRunnable(CommandRunnable owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		MyApplication.ignoreCommand = false;
	}
}
