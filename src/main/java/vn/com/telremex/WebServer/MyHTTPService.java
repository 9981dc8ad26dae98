/*
 * Android service that hosts a LocalWebServer, replacing it with a fresh server on each start
 * command and stopping it on destroy; binding is refused, since onBind returns null.
 */
package vn.com.telremex.WebServer;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyHTTPService extends Service {
	private NotificationManager notificationManager	= null;
	private LocalWebServer			server					= null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Relies on onStartCommand having run, because server and notificationManager are only set
		// there; notification 1 is cancelled.
		server.stopServer();
		notificationManager.cancel(1);
		notificationManager = null;

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		if (server != null) {
			server.stopServer();
			server = null;
		}
		server = new LocalWebServer(this, notificationManager);
		server.startServer();

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
