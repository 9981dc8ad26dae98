/*
 * Sets isReady, then starts downloadFirmwareFiles on the activity.
 */
package vn.com.telremex.Touch.touchcontrol;

final class StartUpdateTask implements Runnable {
final TouchMainActivity activity;

    StartUpdateTask(TouchMainActivity activity) {
	  this.activity = activity;
	}

	@Override
	public final void run() {
	    activity.isReady = true;
	    activity.downloadFirmwareFiles();
	}
}
