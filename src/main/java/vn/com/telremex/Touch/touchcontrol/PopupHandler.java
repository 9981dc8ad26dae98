/*
 * Receives the messages sent to the handler that DownloadCleaner gives PingHandlerTask; every
 * message clears isConnecting2, records last_y4d_call and clears the video cache.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;
import android.os.Message;

import vn.com.telremex.application.MyApplication;

final class PopupHandler extends Handler {
	final DownloadCleaner owner;
	
	PopupHandler(DownloadCleaner owner) {
		this.owner = owner;
	}
	
	@Override
	final public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		this.owner.owner.activity.isConnecting2 = false;
		MyApplication.last_y4d_call = System.currentTimeMillis();
		
		// Only what == 0 also dismisses progressDialog2, after a null check; any other value
		// leaves the dialog showing.
		if(msg.what == 0) {
			this.owner.owner.activity.clearVideoCache();
			
			if(this.owner.owner.activity.progressDialog2 != null) {
				this.owner.owner.activity.progressDialog2.dismiss();
			}
		} else {
			this.owner.owner.activity.clearVideoCache();
		}
	}
}
