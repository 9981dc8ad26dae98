/*
 * Finishes a download in two steps: when lastFilePath is set, it deletes the .mp4 and .avi files
 * in baseDir and renames the downloaded file, then saves lastTimestamp to settings. It then posts
 * a PingHandlerTask one second later, together with a PopupHandler that ends the attempt; any
 * exception ends the attempt at once instead.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Handler;

import java.io.File;

import vn.com.telremex.settings.SettingsHelper;
import vn.com.telremex.application.MyApplication;

final class DownloadCleaner implements Runnable {
	final VideoInfoUpdater owner;
	
	DownloadCleaner(VideoInfoUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			final PopupHandler handler = new PopupHandler(this);
			
			if(!this.owner.activity.lastFilePath.equals("")) {
				File[] fc = new File(owner.activity.baseDir).listFiles();
					
				// A name still ending in .o4d is not matched, so the pending download survives
				// this sweep.
				for(File f : fc) {
					if(f.getName().endsWith(".mp4") || f.getName().endsWith(".avi")) {
						f.delete();
					}
				}
				
				// Strip the ".o4d" suffix from the downloaded file, replacing any older copy
				File file = new File(this.owner.activity.lastFilePath);
				if(file.exists()) {
					File file2 = new File(owner.activity.lastFilePath.replace(".o4d", ""));
					
					// The target is deleted first because File.renameTo may fail when the
					// destination exists.
					if(file2.exists()) {
						file2.delete();
					}
					
					file.renameTo(file2);
				}
			}
	        
	        SettingsHelper.init(this.owner.activity.getApplicationContext());
			SettingsHelper.setLastTimestamp(this.owner.activity.lastTimestamp);

			String time = this.owner.activity.lastTimestamp + "";
			new Handler().postDelayed(new PingHandlerTask(this, handler), 1000);	
		} catch(Exception ex) {
			this.owner.activity.isConnecting2 = false;
			MyApplication.last_y4d_call = System.currentTimeMillis();
			
			this.owner.activity.clearVideoCache();
		}
	}
}
