package vn.com.telremex.samba;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import media.playback.PlaybackController;

/**
 * Keeps the local SMB-to-HTTP stream (PlaybackController, which VideoUrlResolver's URLs point at)
 * running while the main screen lives. It is not bindable.
 */
public class StreamService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PlaybackController.getInstance();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
