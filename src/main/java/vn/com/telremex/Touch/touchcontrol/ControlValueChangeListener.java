/*
 * Applies a slider change to the matching control view and, only for device type 0, sends it to
 * the device. Each change first records the action time and restarts the slider timer.
 */
package vn.com.telremex.Touch.touchcontrol;

import vn.com.telremex.Touch.CustomView.ControlValueListener;
import vn.com.telremex.application.MyApplication;

final class ControlValueChangeListener implements ControlValueListener {
	final TouchMainActivity activity;

	ControlValueChangeListener(TouchMainActivity el) {
		activity = el;
	}

	// type: 0 melody, 1 tempo, 2 key, 3 volume
	public void onValueChanged(int type, int value) {
		MyApplication.lastActionTime = System.currentTimeMillis();
		TouchMainActivity.restartSliderTimer(activity);
		switch (type) {
			// Command bytes per type: melody 21, tempo 6, key 8, volume 4. Other device types only
			// update the view, and an unknown type does nothing past the timer restart.
			case 0:
				activity.melodyView.setMelody(value);
				if (MyApplication.deviceType == 0) {
					((MyApplication) activity.getApplication()).sendCommand((byte) 21, value);
				}
				break;
			case 1:
				activity.tempoView.setTempo(value);
				if (MyApplication.deviceType == 0) {
					((MyApplication) activity.getApplication()).sendCommand((byte) 6, value);
				}
				break;
			case 2:
				activity.keyView.setKey(value);
				if (MyApplication.deviceType == 0) {
					((MyApplication) activity.getApplication()).sendCommand((byte) 8, value);
				}
				break;
			case 3:
				activity.volumeView.setVolumn(value);
				if (MyApplication.deviceType == 0) {
					((MyApplication) activity.getApplication()).sendCommand((byte) 4, value);
				}
				break;
			default:
				break;
		}
	}
}
