/*
 * IdleCheckTask posts this to the UI thread once the idle timeout has passed. It closes the search
 * input, then shows the color lyric screen, but only if the app's COLORLYRIC folder under external
 * storage holds at least one entry.
 */
package vn.com.telremex.Touch.touchcontrol;

import android.os.Environment;

import java.io.File;

final class ColorLyricCheckRunnable implements Runnable {
	final IdleCheckTask owner;
	ColorLyricCheckRunnable(IdleCheckTask owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.activity.closeSearchInput();
		String baseDir = Environment.getExternalStorageDirectory().toString().concat(String.format("/%s/%s", "Android/data", owner.activity.getPackageName()));
		File fileLyric = new File( baseDir.concat("/COLORLYRIC") );				
		File[] fileArr = fileLyric.listFiles();
		// listFiles() returns null when the folder does not exist
		if(fileArr != null && fileArr.length > 0){
			owner.activity.showColorLyric();
		}
	}
}
