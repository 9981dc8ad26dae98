package vn.com.telremex.Touch.connect;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.Touch.CustomView.ItemChangeCallback;
import vn.com.telremex.Touch.CustomView.TextCallback;
import vn.com.telremex.Touch.CustomView.TouchDeviceViewIP;
import vn.com.telremex.Touch.CustomView.TouchListDeviceView;
import vn.com.telremex.Touch.listener.DeviceListener;
import vn.com.telremex.Touch.touchcontrol.TouchMainActivity;
import vn.com.telremex.Touch.touchcontrol.TouchStateListener;
import vn.com.telremex.application.MyApplication;
import vn.com.telremex.model.DeviceInfo;

/**
 * The machines found on the network (tag LIST_DEVICE) above the keypad for a machine typed in by
 * IP and password. "IP" marks a machine, "Connect" tells whether one is in use. The host reports
 * the search: setActive(true) while it runs, onReady when the list changed, onIdle when it gave up.
 * A tap on a machine goes to the host (onItemSelected; onDeviceSelected while one is in use), the typed IP and password too
 * (onConnectIpPass); refresh starts a new search. With a machine in use a row of its actions
 * shows above the keypad: greeting, lock, user mode, language, settings, select list (connection
 * type 3), hidden songs and Hi-W.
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
		if (args != null && args.getBoolean("Connect", false)) {
			root.addView(actions(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		root.addView(ipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 6));
		return root;
	}

	private View actions() {
		LinearLayout row = new LinearLayout(getActivity());
		action(row, getString(R.string.hello_title), 0);
		action(row, getString(R.string.command_2), 1);
		action(row, getString(MyApplication.offUserList ? R.string.onoff_user_4a : R.string.onoff_user_3a), 2);
		action(row, getString(R.string.change_lang_0), 3);
		action(row, getString(R.string.setting_title), 4);
		if (MyApplication.connectionType == 3) {
			action(row, getString(R.string.top_select_list), 5);
		}
		action(row, getString(R.string.dialog_90xx_hid_8a), 6);
		action(row, getString(R.string.hiw_title), 7);
		HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
		scroll.addView(row);
		return scroll;
	}

	private void action(LinearLayout row, String text, final int which) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (host == null) {
					return;
				}
				switch (which) {
					case 0: host.handleNextSong(); break;
					case 1: host.handleWarningStatus(); break;
					case 2: host.handlePlayWarning(); break;
					case 3: host.showLanguageFragment(); break;
					case 4: host.showSettings(); break;
					case 5: host.showSelectListFragment(); break;
					case 6: TouchMainActivity.showHiddenScreen((TouchMainActivity) getActivity()); break;
					default: TouchMainActivity.showHiWControl((TouchMainActivity) getActivity()); break;
				}
			}
		});
		row.addView(button);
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
		if (host != null && TouchMainActivity.currentDevice != null) {
			host.onDeviceSelected(device);
		} else if (host != null) {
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
