package vn.com.telremex.Touch.connect;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vn.com.telremex.Touch.CustomView.ItemChangeCallback;
import vn.com.telremex.Touch.CustomView.TextCallback;
import vn.com.telremex.Touch.CustomView.TouchDeviceViewIP;
import vn.com.telremex.Touch.CustomView.TouchListDeviceView;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.touchcontrol.TouchStateListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;

/**
 * The machines found on the network (tag LIST_DEVICE) above the keypad for a machine typed in by
 * IP and password. "IP" marks a machine, "Connect" tells whether one is in use. The host reports
 * the search: setActive(true) while it runs, onReady when the list changed, onIdle when it gave up.
 * A tap on a machine goes to the host (onItemSelected), the typed IP and password too
 * (onConnectIpPass); refresh starts a new search.
 */
public final class ListDeviceFragment extends android.support.v4.app.Fragment
		implements TouchStateListener, ItemChangeCallback, TextCallback {

	DeviceListener host;
	TouchListDeviceView listView;
	TouchDeviceViewIP ipView;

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
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new TouchListDeviceView(getActivity());
		listView.setState(args != null && args.getBoolean("Connect", false), args == null ? "" : args.getString("IP", ""));
		listView.setOnItemChangeListener(this);
		listView.refreshList();
		ipView = new TouchDeviceViewIP(getActivity());
		ipView.setOnDeviceViewIPListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 4));
		root.addView(ipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6));
		return root;
	}

	@Override
	public final void onReady() {
		if (listView != null) {
			listView.reload();
		}
	}

	@Override
	public final void onIdle() {
		setActive(false);
	}

	@Override
	public final void setActive(boolean active) {
		if (listView != null) {
			listView.setActive(active);
		}
	}

	@Override
	public final void onAdded(DeviceInfo device) {
		if (host != null) {
			host.onItemSelected(device);
		}
	}

	@Override
	public final void onLoading() {
		if (getActivity() == null) {
			return;
		}
		// As the connect button: the host may connect by itself to a single machine found.
		if (host != null) {
			host.onConnectRequested();
		}
		MyApplication application = (MyApplication) getActivity().getApplication();
		application.setDeviceList((ArrayList<DeviceInfo>) null);
		listView.refreshList();
		setActive(true);
		application.startDiscovery();
	}

	@Override
	public final void onMoved(DeviceInfo device) {
	}

	@Override
	public final void onRemoved(DeviceInfo device) {
	}

	@Override
	public final void onResult(String ip, String password) {
		if (host != null) {
			host.onConnectIpPass(ip, password, "");
		}
	}

	@Override
	public final void onCompleted() {
	}
}
