/*
 * Sends the pause view's visibility change to the application. With connectionType 0, visible
 * sends command 3 and hidden sends command 1, each with argument 0. Other connection types send
 * command 23 whatever the state. onEnable does nothing.
 */
package vn.com.telremex.ColorLyric;

import vn.com.telremex.Touch.CustomView.VisibilityCallback;
import vn.com.telremex.application.MyApplication;

final class ViewPauseListener implements VisibilityCallback {
	final VideoPlayerActivity owner;

	ViewPauseListener(VideoPlayerActivity instance) {
		owner = instance;
	}

	@Override
	public final void onEnable() {
	}

	@Override
	public final void onSetVisible(boolean status) {
		if (MyApplication.connectionType == 0) {
			if (status) {
				((MyApplication) owner.appContext).sendCommand((byte) 3, 0);
			} else {
				((MyApplication) owner.appContext).sendCommand((byte) 1, 0);
			}
		} else {
			String message = "pauseView : " + status;
			((MyApplication) owner.appContext).sendCommand((byte) 23);
		}
	}
}
