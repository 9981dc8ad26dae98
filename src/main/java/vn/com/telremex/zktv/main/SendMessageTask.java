package vn.com.telremex.zktv.main;

import android.os.Handler;

/**
 * Simple Runnable that posts an empty message to the CleanupHandler
 * after a delay, signaling cleanup completion.
 */
final class SendMessageTask implements Runnable {
	// Reference to parent cleanup task
	final VideoCleanupTask parent;

	private final Handler handler;

	SendMessageTask(VideoCleanupTask parent, Handler handler) {
		this.parent = parent;
		this.handler = handler;
	}

	@Override
	public final void run() {
		this.handler.sendEmptyMessage(0);
	}
}
