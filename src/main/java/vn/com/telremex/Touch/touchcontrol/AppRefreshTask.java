/*
 * Timer task that hands the song waiting in MyApplication.pendingSong to the application's
 * refreshSong on the timer thread.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class AppRefreshTask extends TimerTask {
	final TouchMainActivity activity;
	AppRefreshTask(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Nothing is pending, so this tick does nothing.
		if(MyApplication.pendingSong == null)
			return;
		
		((MyApplication)activity.getApplication()).refreshSong(MyApplication.pendingSong);
	}
}
