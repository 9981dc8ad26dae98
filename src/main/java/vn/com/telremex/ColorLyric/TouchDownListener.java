/*
 * On accept, it records the touch time in lastTouchTime and sends a command through the
 * application: 16 with argument 0 when connectionType is 0, otherwise 24. Cancellation is ignored.
 */
package vn.com.telremex.ColorLyric;

import vn.com.telremex.Touch.CustomView.ConfirmCallback;
import vn.com.telremex.application.MyApplication;

final class TouchDownListener implements ConfirmCallback {
	final VideoPlayerActivity owner;

	TouchDownListener(VideoPlayerActivity instance) {
		owner = instance;
	}

	@Override
	public final void onAccept() {
		owner.lastTouchTime = System.currentTimeMillis();
		if (MyApplication.connectionType == 0) {
			((MyApplication) owner.appContext).sendCommand((byte) 16, 0);
		} else {
			((MyApplication) owner.appContext).sendCommand((byte) 24);
		}
	}

	@Override
	public final void onCancelled() {
	}
}
