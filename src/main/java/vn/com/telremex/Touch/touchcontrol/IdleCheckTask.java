/*
 * Periodic timer check that posts ColorLyricCheckRunnable to the UI thread once the user has been
 * idle longer than MyApplication.idleTimeoutSeconds. Each guard returns early when checking is off
 * or the device state rules it out. Autoplay and active loads instead reset lastActivityTime, so
 * the idle clock starts over.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;

final class IdleCheckTask extends TimerTask {
	final TouchMainActivity activity;
	IdleCheckTask(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// A timeout of 0 or a cleared flag switches the whole check off.
		if(MyApplication.idleTimeoutSeconds == 0	|| !MyApplication.idleCheckEnabled)	return;
		
		//Không check khi bận
		if( TouchMainActivity.currentDevice == null ||  TouchMainActivity.busy || TouchMainActivity.isConnecting)
			return;
		
		//Check mode
		if(TouchMainActivity.currentDevice.songId == 1){
			return;
		}
		if (TouchMainActivity.currentDevice.count == 0) {
			return;
		}
		if(TouchMainActivity.currentDevice.tone != 0){
			return;
		}
		if(((MyApplication)activity.getApplication()).getPlaylist().size() == 0){
			if (activity.myGroupView.getCurrectSongName().toUpperCase().contains("PIANO")) {
				return;
			}
		}
		if(activity.isAutoPlay) //check autoplay
		{
			MyApplication.lastActivityTime = System.currentTimeMillis();
		  return;
		}
		if (activity.isReady	 // downloading pic
				|| activity.downloadPaused // toc
				|| activity.isLoadingLyric 		// dowloading lyric
				|| activity.downloadActive		//daumay
				|| activity.isConnecting2 //video
				
				) {
			MyApplication.lastActivityTime = System.currentTimeMillis();
			return;
		}

		try {
			if(!TouchMainActivity.busy) {
				// Example: with a 60-second timeout, more than 60000 ms must pass since
				// lastActivityTime. The 1000L makes the product a long, so a large timeout cannot
				// overflow int.
				if(System.currentTimeMillis() - MyApplication.lastActivityTime > MyApplication.idleTimeoutSeconds * 1000L) {
					activity.runOnUiThread(new ColorLyricCheckRunnable(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
