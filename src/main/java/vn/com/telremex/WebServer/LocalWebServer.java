/*
 * Runs a small HTTP server on one background thread, using HttpCore's HttpService with date,
 * server, content and connection-control response interceptors. startServer opens the listening
 * socket, starts the thread and posts an ongoing notification. stopServer clears the running flag,
 * closes the socket and removes the notification. Closing the socket makes the blocked accept
 * fail, which ends the loop. "/" is answered by NotFoundRequestHandler and every other path by
 * FileRequestHandler.
 */
package vn.com.telremex.WebServer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.application.MyApplication;

/**
 * HTTP server on the phone from which the machine fetches its firmware files. Its address and port
 * come from the system properties "webserver.address" (default: all interfaces) and
 * "webserver.port" (default 8080). The listening socket is MyApplication.serverSocket.
 */
public final class LocalWebServer implements Runnable {
	private Context context = null;
	private NotificationManager notificationManager = null;
	private HttpService httpService = null;
	private Thread serverThread = null;
	private boolean running = false;

	public LocalWebServer(Context context, NotificationManager notificationManager) {
		super();
		this.context = context;
		this.notificationManager = notificationManager;
		UriHttpRequestHandlerMapper registry = new UriHttpRequestHandlerMapper();
		registry.register("/", new NotFoundRequestHandler(context));
		// An exact "/" match wins over the "*" wildcard, so only other paths reach the file
		// handler.
		registry.register("*", new FileRequestHandler(context));
		httpService = new HttpService(HttpProcessorBuilder.create().add(new ResponseDate()).add(new ResponseServer())
				.add(new ResponseContent()).add(new ResponseConnControl()).build(), registry);
	}

	public final synchronized void startServer() {
		try {
			String address = System.getProperty("webserver.address");
			// Backlog of 50; a null address binds every local address, and a port that is not a
			// number throws and is caught below.
			MyApplication.serverSocket = new ServerSocket(Integer.parseInt(System.getProperty("webserver.port", "8080")), 50,
					address == null ? null : InetAddress.getByName(address));
			MyApplication.serverSocket.setReuseAddress(true);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure no thread starts, no notification is shown and running is left as it was.
			return;
		}
		running = true;
		serverThread = new Thread(this);
		serverThread.start();
		showNotification();
	}

	public final synchronized void stopServer() {
		running = false;
		if (MyApplication.serverSocket != null) {
			try {
				// Closing makes a blocked accept throw; run catches that, sees the socket closed
				// and leaves its loop.
				MyApplication.serverSocket.close();
			} catch (Exception e) {
			}
		}
		// The thread is not joined; it stops on its own once the loop ends.
		serverThread = null;
		if (notificationManager != null) {
			// Id 1 is the one showNotification posts with.
			notificationManager.cancel(1);
		}
	}

	@Override
	public final void run() {
		// The static socket is read once, so a later startServer's new socket is served by that
		// call's own thread, not this one.
		ServerSocket serverSocket = MyApplication.serverSocket;
		while (running && serverSocket != null && !serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				// Each connection gets an 8 KB session buffer.
				DefaultBHttpServerConnection connection = new DefaultBHttpServerConnection(8 * 1024);
				connection.bind(socket);
				try {
					// Only one request is handled per connection; the finally shuts it down even
					// if the client asked to keep it alive.
					httpService.handleRequest(connection, new BasicHttpContext());
				} finally {
					connection.shutdown();
				}
			} catch (Exception e) {
			}
		}
	}

	private void showNotification() {
		if (notificationManager == null) {
			return;
		}
		Notification.Builder builder;
		// From API 26 a notification must belong to a channel, so a low-importance "webserver"
		// channel is created first.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("webserver", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, "webserver");
		} else {
			builder = new Notification.Builder(context);
		}
		// Ongoing, so the user cannot swipe it away while the server runs.
		builder.setSmallIcon(android.R.drawable.stat_sys_upload).setContentTitle(context.getString(R.string.app_name)).setOngoing(true);
		notificationManager.notify(1, builder.getNotification());
	}
}
