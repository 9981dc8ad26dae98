/*
 * Background wait that loops until five seconds have passed since activity.lastUpdateTime or until
 * isLoadingSettings goes false. Only the timeout path refreshes the next and repeat views. When
 * requestStop was called and the device is busy, that path also pushes the current device's
 * progress to karaokeFragment.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.AsyncTask;
import android.util.Log;

import vn.com.telremex.application.MyApplication;

final class WaitForStartTask extends AsyncTask<Object, Integer, Void> {
	final TouchMainActivity activity;
    /**
     * Set by requestStop and checked only after the five-second timeout is reached.
     */
    private boolean stopRequested = false;

	WaitForStartTask(TouchMainActivity activity) {
		this.activity = activity;
	}

	private Void waitForStart() {
		
		try {
			while(true) {
				if(System.currentTimeMillis() - activity.lastUpdateTime > 5000) {
					if (stopRequested) {
						if(activity.karaokeFragment != null) {
							if (TouchMainActivity.busy) {
								if (TouchMainActivity.currentDevice != null) {
									activity.mediaTypeId = TouchMainActivity.currentDevice.count;
									// Source types 0 and 6 pass the device position; every other
									// type passes -1 in its place.
									if (MyApplication.sourceType == 0
										 || 	MyApplication.sourceType == 6
									){
										activity.karaokeFragment.showProgress(
												TouchMainActivity.currentDevice.count, 
												TouchMainActivity.currentDevice.index, 
												TouchMainActivity.currentDevice.queueCount, 
												TouchMainActivity.currentDevice.position);
									}else {
										activity.karaokeFragment.showProgress(
												TouchMainActivity.currentDevice.count, 
												TouchMainActivity.currentDevice.index, 
												TouchMainActivity.currentDevice.queueCount, 
												-1);
									}
								
								}
							}
						}
					}
					activity.updateNextView();
					activity.updateRepeatView();
					return null;
				}
				// If settings finish loading before the timeout, the wait ends without touching
				// the views.
				if(!activity.isLoadingSettings)
					return null;
			}
		} catch (Exception e) {
			// On an exception the next and repeat views are still refreshed, as on the timeout
			// path.
			Log.e("WaitForStartTask", "waitForStart failed", e);
			activity.updateNextView();
			activity.updateRepeatView();
		}
		
		return null;
	}

	public void requestStop() {
        stopRequested = true;
    }
	
	@Override
	protected Void doInBackground(Object... params) {
		return waitForStart();
	}

	@Override
	protected void onPostExecute(Void result) {
	}
}
