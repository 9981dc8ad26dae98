/*
 * Runnable that wraps the activity's refreshAf call so it can be posted to another thread.
 */
package vn.com.telremex.Touch.touchcontrol;

final class RefreshAfRunnable implements Runnable {
	final TouchMainActivity activity;
	RefreshAfRunnable(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.refreshAf();
	}
}
