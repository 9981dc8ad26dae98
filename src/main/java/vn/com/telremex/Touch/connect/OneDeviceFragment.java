package vn.com.telremex.Touch.connect;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.telremex.Touch.CustomView.TextInputListener;
import vn.com.telremex.Touch.CustomView.TouchDeviceView;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.touchcontrol.UpdateListener;

/**
 * One machine (tag ONE_DEVICE): its name ("Name") and IP ("IP") above the password keypad. The
 * password goes to the host with the machine (onConnectIpPass); Cancel and back return to the
 * list of machines (onDisconnect). onUpdate redraws the keypad.
 */
public final class OneDeviceFragment extends android.support.v4.app.Fragment implements UpdateListener, TextInputListener {

	DeviceListener host;
	TouchDeviceView deviceView;
	private String name = "";
	private String ip = "";

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			host = (DeviceListener) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			name = args.getString("Name", "");
			ip = args.getString("IP", "");
		}
		deviceView = new TouchDeviceView(getActivity());
		deviceView.setDevice(name, ip);
		deviceView.setOnDeviceViewListener(this);
		return deviceView;
	}

	@Override
	public final void onUpdate() {
		if (deviceView != null) {
			deviceView.invalidate();
		}
	}

	@Override
	public final void onTextEntered(String password) {
		if (host != null) {
			host.onConnectIpPass(ip, password, name);
		}
	}

	@Override
	public final void onCancel() {
		if (host != null) {
			host.onDisconnect();
		}
	}
}
