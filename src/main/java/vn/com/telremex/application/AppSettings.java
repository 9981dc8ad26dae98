package vn.com.telremex.application;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import vn.com.telremex.model.DeviceInfo;

/**
 * The automatic login after a search: of the machines found, those this app has been connected to
 * before (DeviceFinder) are tried in turn with their saved password, and the first that answers is
 * connected to. The listener hears onResult(true, address, password, name) for it,
 * onResult(false, ...) when none of them answered, and onReady() when none of them was saved.
 */
public class AppSettings extends AsyncTask<Void, Void, DeviceInfo> {
	private final ArrayList<DeviceInfo> devices;
	private final Context context;
	private StatusCallback listener;
	private boolean triedAny;

	public AppSettings(ArrayList<DeviceInfo> devices, Context context) {
		this.devices = new ArrayList<DeviceInfo>(devices);
		this.context = context;
	}

	public void setListener(StatusCallback listener) {
		this.listener = listener;
	}

	@Override
	protected DeviceInfo doInBackground(Void... params) {
		ArrayList<DeviceInfo> saved = new DeviceFinder(context).getDeviceList();
		for (DeviceInfo found : devices) {
			for (DeviceInfo known : saved) {
				if (isCancelled()) {
					return null;
				}
				if (found.address != null && found.address.equals(known.address)) {
					triedAny = true;
					if (MyApplication.checkNetworkStatus(found.address)) {
						DeviceInfo device = new DeviceInfo();
						device.address = found.address;
						device.name = found.name != null ? found.name : known.name;
						device.password = known.password;
						return device;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(DeviceInfo device) {
		if (device != null) {
			((MyApplication) context.getApplicationContext()).connect(device.address, device.password);
		}
		if (listener == null) {
			return;
		}
		if (device != null) {
			listener.onResult(true, device.address, device.password, device.name);
		} else if (triedAny) {
			listener.onResult(false, "", "", "");
		} else {
			listener.onReady();
		}
	}
}
