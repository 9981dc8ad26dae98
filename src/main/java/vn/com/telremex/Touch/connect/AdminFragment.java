/*
 * Shows the admin keypad view built from the fragment's arguments and relays its two outcomes to
 * the activity as a DeviceListener. An entered code goes on together with the layout value, and a
 * back goes on with its mode.
 */
package vn.com.telremex.Touch.connect;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.telremex.Touch.CustomView.DeviceAdminListener;
import vn.com.telremex.Touch.CustomView.TouchDeviceAdmin;
import vn.com.telremex.Touch.listener.DeviceListener;

/**
 * The admin code keypad (tag ONE_ADMIN) for the machine "Name" at "IP"; "layout" selects the
 * title and comes back with the code to the host.
 */
public final class AdminFragment extends android.support.v4.app.Fragment implements DeviceAdminListener {

	DeviceListener host;
	private int layout;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that isn't a DeviceListener leaves host null, and the keypad's results
			// are dropped.
			host = (DeviceListener) activity;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TouchDeviceAdmin adminView = new TouchDeviceAdmin(getActivity());
		Bundle args = getArguments();
		// Arguments must be set, since getArguments is read without a check; a missing key gives
		// "" or 0.
		layout = args.getInt("layout", 0);
		adminView.setLines(args.getString("Name", ""), args.getString("IP", ""), layout);
		adminView.setOnDeviceAdminListener(this);
		return adminView;
	}

	@Override
	public final void onCodeEntered(String code) {
		if (host != null) {
			// The layout read in onCreateView goes back with the code.
			host.onSendAdmin(code, layout);
		}
	}

	@Override
	public final void onBack(int mode) {
		if (host != null) {
			host.onDeviceSelected(mode);
		}
	}
}
