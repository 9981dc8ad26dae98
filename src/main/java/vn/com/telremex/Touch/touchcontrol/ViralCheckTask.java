/*
 * Timer task that calls playSongAt for the number in activity.currentPage when nothing is queued,
 * the device type is not 3, and the current song name is blank or contains PIANO. It first looks
 * that number up by name. Only when the lookup is empty, the source type is 6 and a network is
 * available does it fall back to a span lookup before playing.
 */
package vn.com.telremex.Touch.touchcontrol;

import java.util.TimerTask;

import vn.com.telremex.application.MyApplication;
import vn.com.telremex.search2.SongSearch;

final class ViralCheckTask extends TimerTask {
	final TouchMainActivity activity;
	ViralCheckTask(TouchMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if(activity.currentPage != 0 && TouchMainActivity.currentDevice != null && activity.myGroupView != null) {
			if(activity.myGroupView.getSumSong() == 0 && MyApplication.deviceType != 3) {			
				String curSongName = activity.myGroupView.getCurrectSongName();
				if(curSongName.trim().equals("") || curSongName.trim().equals(" ") || curSongName.toUpperCase().contains("PIANO")){
					if(!SongSearch.loadByNames(activity.currentPage + "", "0", activity.appContext).isEmpty()) {
						((MyApplication)activity.getApplication()).playSongAt(activity.currentPage,0,-1);
					}else{
						if(MyApplication.sourceType == 6){
							if(!SongSearch.loadBySpan(activity.currentPage + "", "0", activity.appContext).isEmpty()){
								if(MyApplication.isNetworkAvailable())
									((MyApplication)activity.getApplication()).playSongAt(activity.currentPage,0,-1);
							}
						}
					}
				}
			}
		}
	}
}
